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

/**
 * Selectable medicine items, the twin of RecordAdapter for the medicine row. Each toggle updates
 * the held medicine list and reports it; in single-select mode a new choice replaces the old one.
 */
public class RecordMedicineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecordBean> list;

    private Context context;

    private FlowInterface flowInterface;

    /*是否多选*/
    private boolean isMultipleSelect = false;

    private List<String> medicines = new ArrayList<>();

    /**
     * The list is held by reference, so later clicks add to and remove from the caller's list.
     */
    public void setMedicines(List<String> medicines) {
        this.medicines = medicines;
    }

    public RecordMedicineAdapter(Context context, List<RecordBean> list, boolean isMultipleSelect, FlowInterface flowInterface) {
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final RecordBean bean = list.get(position);
        itemHolder.iv_item_record.setImageResource(bean.getImageSrc());
        if ("zh".equals(CommonUtil.localeLanguage()) && AppConstant.enTozhMap.containsKey(bean.getBottomText())) {
            itemHolder.tv_item_record.setText(AppConstant.enTozhMap.get(bean.getBottomText()));
        } else {
            itemHolder.tv_item_record.setText(bean.getBottomText());
        }

        if (bean.isSelect()) {
            itemHolder.iv_record_select.setVisibility(View.VISIBLE);
            itemHolder.iv_record_select_1.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iv_record_select.setVisibility(View.GONE);
            itemHolder.iv_record_select_1.setVisibility(View.INVISIBLE);
        }

        itemHolder.ll_item_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelect()) {
                    bean.setSelect(false);
                    medicines.remove(bean.getBottomText());
                } else {
                    if (!isMultipleSelect) {
                        for (RecordBean other : list) {
                            other.setSelect(false);
                        }
                        medicines.clear();
                    }
                    bean.setSelect(true);
                    medicines.add(bean.getBottomText());
                }
                flowInterface.setOnSymptomsItemClickListener(medicines);
                notifyDataSetChanged();
            }
        });
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item_record;
        public ImageView iv_item_record;
        public ImageView iv_record_select_1;
        public TextView tv_item_record;
        public ImageView iv_record_select;

        public ItemHolder(View view) {
            super(view);

            ll_item_record = (LinearLayout) view.findViewById(R.id.ll_item_record);
            iv_item_record = (ImageView) view.findViewById(R.id.iv_item_record);
            iv_record_select_1 = (ImageView) view.findViewById(R.id.iv_record_select_1);
            tv_item_record = (TextView) view.findViewById(R.id.tv_item_record);
            iv_record_select = (ImageView) view.findViewById(R.id.iv_record_select);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
