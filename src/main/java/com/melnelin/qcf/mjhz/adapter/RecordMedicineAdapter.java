package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;

import com.melnelin.qcf.mjhz.bean.RecordBean;
import com.melnelin.qcf.mjhz.listener.FlowInterface;

import java.util.List;

/**
 * The medicine row: a RecordAdapter whose held list is the chosen medicines. Each toggle updates
 * that list and reports it.
 */
public class RecordMedicineAdapter extends RecordAdapter {

    public RecordMedicineAdapter(Context context, List<RecordBean> list, boolean isMultipleSelect, FlowInterface flowInterface) {
        super(context, list, isMultipleSelect, flowInterface);
    }

    /**
     * The list is held by reference, so later clicks add to and remove from the caller's list.
     */
    public void setMedicines(List<String> medicines) {
        setSymptoms(medicines);
    }
}
