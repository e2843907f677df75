/*
 * Shows a fixed list of six rows, each pairing a title with one field of the current SymptomBean.
 * setSymptomBean swaps the bean and redraws every row. Tapping any row bound with a bean fires the
 * shared click callback.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.ClickCallBack;

public class CalendarDataAdapter extends RecyclerView.Adapter<CalendarDataAdapter.ViewHolder> {
    private SymptomBean symptomBean = null;
    private boolean isPeriod = false;
    /**
     * Indexed by adapter position, so its six entries must match getItemCount and the position
     * branches in onBindViewHolder.
     */
    private String[] title = new String[]{"Menstruation Flow", "Had sex", "Mood", "Leucorrhea", "Symptoms", "Medicine"};

    private ClickCallBack clickCallBack = null;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setSymptomBean(SymptomBean symptomBean) {
        this.symptomBean = symptomBean;
        // The bean must be non-null here, since isPeriod is read from it before the refresh.
        isPeriod = symptomBean.isPeriod();

        notifyDataSetChanged();
    }

    public CalendarDataAdapter(SymptomBean symptomBean) {
        this.symptomBean = symptomBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(title[position]);

        // With no bean, only the title is set; the state text and row click listener are left as
        // they were on the holder.
        if (symptomBean == null) {
            return;
        }

        if (position == 0) {
            holder.tv_state.setText(symptomBean.getFlow());
        } else if (position == 1) {
            holder.tv_state.setText(symptomBean.getSex());
        } else if (position == 2) {
            holder.tv_state.setText(symptomBean.getMood());
        } else if (position == 3) {
            holder.tv_state.setText(symptomBean.getLeucorrhea());
        } else if (position == 4) {
            // Show at most two symptoms, with "..." when there are more
            String symptoms = "";
            if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() != 0) {
                int pos = 0;
                for (String symptom : symptomBean.getSymptoms()) {
                    // Each name is prefixed with a space, so ["A", "B", "C"] becomes " A B..." and
                    // ["A"] becomes " A".
                    symptoms += " ";
                    symptoms += symptom;

                    pos++;

                    // The check runs after the second name is added, so a list of exactly two
                    // gives no ellipsis.
                    if (pos == 2 && symptomBean.getSymptoms().size() > 2) {
                        symptoms += "...";
                        break;
                    }
                }
            }
            holder.tv_state.setText(symptoms);
        } else if (position == 5) {
            // Medicines are joined with single spaces; a null list shows empty text.
            holder.tv_state.setText(symptomBean.getMedicines() == null ? "" : TextUtils.join(" ", symptomBean.getMedicines()));
        }

        // The listener reads clickCallBack at tap time, so a callback set after binding still
        // applies.
        holder.itemView.setOnClickListener(view -> {
            if (clickCallBack != null) {
                clickCallBack.OnClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_state)
        TextView tv_state;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
