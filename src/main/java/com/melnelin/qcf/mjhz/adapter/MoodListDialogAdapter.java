/*
 * Lists MoodListBean entries in a dialog using two row layouts picked by each bean's getType: type
 * 1 gets an icon-and-text symptom row, and any other type gets a note row whose text is the bean's
 * mood string. RecyclerView asks getItemViewType before onCreateViewHolder, so the holder class
 * created follows the bean's type, and onBindViewHolder branches on that holder class. On symptom
 * rows, mood text is translated through AppConstant.enTozhMap when the locale language is "zh".
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;

import java.util.List;

public class MoodListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MoodListBean> list;

    private Context context;

    public MoodListDialogAdapter(Context context, List<MoodListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.e("1904", "viewType: " + viewType);
        // Only the exact value 1 selects the item layout; types such as 0, 2 or negative values
        // all fall to the note layout.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list_dialog, parent, false));
        } else {
            return new NoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list_dialog_note, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MoodListBean moodListBean = list.get(position);
        Log.e("asfasf1", "i=" + position);
        if (holder instanceof ItemHolder) {
            // A bean whose mood is "ad" hides both the banner container and the symptom row.
            // getMood must be non-null, or equals throws.
            if (moodListBean.getMood().equals("ad")) {

                ((ItemHolder) holder).banner_container.setVisibility(View.GONE);
                ((ItemHolder) holder).rl_item_symptoms.setVisibility(View.GONE);
            } else {

                ((ItemHolder) holder).banner_container.setVisibility(View.GONE);
                ((ItemHolder) holder).rl_item_symptoms.setVisibility(View.VISIBLE);

                ((ItemHolder) holder).iv_add_symptoms_flow.setImageResource(list.get(position).getImageSrc());

                if ("zh".equals(CommonUtil.localeLanguage())) {

                    // Under "zh", a mood that is missing from enTozhMap is not written, so setText
                    // is skipped for that bean.
                    if (AppConstant.enTozhMap.containsKey(list.get(position).getMood())) {

                        ((ItemHolder) holder).tv_add_symptoms_flow.setText(AppConstant.enTozhMap.get(list.get(position).getMood()));
                    }
                } else {

                    ((ItemHolder) holder).tv_add_symptoms_flow.setText(list.get(position).getMood());
                }
            }
        } else
            ((NoteHolder) holder).et_record_notes.setText(list.get(position).getMood());
    }

    /**
     * Row for every type other than 1; its TextView gets the bean's mood with no translation.
     */
    public class NoteHolder extends RecyclerView.ViewHolder {

        public TextView et_record_notes;

        public NoteHolder(View view) {
            super(view);
            et_record_notes = view.findViewById(R.id.et_record_notes);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item_symptoms;
        private LinearLayout mAdContainer;

        public FrameLayout banner_container;

        public ImageView iv_add_symptoms_flow;
        public TextView tv_add_symptoms_flow;

        public ItemHolder(View view) {
            super(view);
            rl_item_symptoms = view.findViewById(R.id.rl_item_symptoms);
            banner_container = view.findViewById(R.id.banner_container);
            mAdContainer = view.findViewById(R.id.mAdContainer);
            iv_add_symptoms_flow = view.findViewById(R.id.iv_add_symptoms_flow);
            tv_add_symptoms_flow = view.findViewById(R.id.tv_add_symptoms_flow);
        }
    }

    /**
     * Returns the bean's raw type, which onCreateViewHolder compares with 1.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
