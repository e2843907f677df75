/*
 * Shows selectable record items, each an image with a label, and reports taps through
 * FlowInterface. In multiple-select mode each tap toggles one item and its label in the symptoms
 * list, and the whole list is passed back. In single-select mode, choosing an item clears every
 * other selection first and reports its label, or an empty string when it is deselected. Selection
 * state lives on the RecordBean objects themselves, so every bind redraws from isSelect and each
 * tap ends with notifyDataSetChanged.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.RecordBean;
import com.melnelin.qcf.mjhz.listener.FlowInterface;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecordBean> list;

    private Context context;

    private FlowInterface flowInterface;

    /*是否多选*/
    private boolean isMultipleSelect = false;
    /*SYMPTOMS临时数据*/
    private List<String> symptoms = new ArrayList<>();

    /**
     * Stores the caller's list object itself, so later taps add to and remove from that same list.
     * Toggles only stay in step if it holds exactly the labels of the beans already marked
     * selected.
     */
    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public RecordAdapter(Context context, List<RecordBean> list, boolean isMultipleSelect, FlowInterface flowInterface) {
        this.context = context;
        this.list = list;
        this.isMultipleSelect = isMultipleSelect;
        this.flowInterface = flowInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((ItemHolder) holder).iv_item_record.setImageResource(list.get(position).getImageSrc());
        // Under a "zh" locale, the translated text is used when enTozhMap has the bottom text.
        // Otherwise the bottom text itself is shown.
        if ("zh".equals(CommonUtil.localeLanguage())) {

            if (AppConstant.enTozhMap.containsKey(list.get(position).getBottomText())) {

                ((ItemHolder) holder).tv_item_record.setText(AppConstant.enTozhMap.get(list.get(position).getBottomText()));
            } else {
                ((ItemHolder) holder).tv_item_record.setText(list.get(position).getBottomText());
            }
        } else
            ((ItemHolder) holder).tv_item_record.setText(list.get(position).getBottomText());


        // A selected item shows both markers. An unselected item hides iv_record_select fully with
        // GONE but only makes iv_record_select_1 INVISIBLE, so that marker still takes up layout
        // space.
        if (list.get(position).isSelect()) {
            ((ItemHolder) holder).iv_record_select.setVisibility(View.VISIBLE);
            ((ItemHolder) holder).iv_record_select_1.setVisibility(View.VISIBLE);
        } else {

            ((ItemHolder) holder).iv_record_select.setVisibility(View.GONE);
            ((ItemHolder) holder).iv_record_select_1.setVisibility(View.INVISIBLE);
        }

        ((ItemHolder) holder).ll_item_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMultipleSelect) {

                    if (list.get(position).isSelect()) {

                        list.get(position).setSelect(false);
                        // remove(Object) drops only the first matching label, so when several
                        // items share a label, each one adds an entry and each removal takes one
                        // back.
                        symptoms.remove(list.get(position).getBottomText());
                        flowInterface.setOnSymptomsItemClickListener(symptoms);
                    } else {

                        list.get(position).setSelect(true);
                        symptoms.add(list.get(position).getBottomText());
                        flowInterface.setOnSymptomsItemClickListener(symptoms);
                    }
                } else {

                    if (list.get(position).isSelect()) {

                        list.get(position).setSelect(false);
                        flowInterface.setOnFlowItemClickListener("");
                    } else {
                        /*让列表里全部不选*/
                        setSelectAllCancel();
                        // Clearing every bean before setting this one keeps at most one item
                        // selected; the listener then receives this item's label.
                        list.get(position).setSelect(true);
                        flowInterface.setOnFlowItemClickListener(list.get(position).getBottomText());
                    }
                }

                // A full refresh is needed because single-select may have cleared the flags of
                // other rows, not just the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears isSelect on every bean without calling the listener or touching symptoms; only
     * single-select mode calls it.
     */
    private void setSelectAllCancel() {
        for (int i = 0; i < list.size(); i++) {

            list.get(i).setSelect(false);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item_record;
        public ImageView iv_item_record;
        public ImageView iv_record_select_1;
        public TextView tv_item_record;
        public ImageView iv_record_select;

        public ItemHolder(View view) {
            super(view);

            ll_item_record = view.findViewById(R.id.ll_item_record);
            iv_item_record = view.findViewById(R.id.iv_item_record);
            iv_record_select_1 = view.findViewById(R.id.iv_record_select_1);
            tv_item_record = view.findViewById(R.id.tv_item_record);
            iv_record_select = view.findViewById(R.id.iv_record_select);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
