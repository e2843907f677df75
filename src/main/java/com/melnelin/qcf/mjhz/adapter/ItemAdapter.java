/*
 * Draws one histogram column per HistogramBean, made of a month label, the cycle and period
 * numbers, and two bars whose heights scale with those numbers. The constructor derives
 * pixel-per-day units by dividing the screen height by two dimension resources, so bar heights
 * grow with the device's screen. Cycle bars use minHeight per day up to 30 days and a steeper
 * per-day slope beyond that.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HistogramBean> list;

    //屏幕高度
    private int height;

    private int maxHeight;
    private int minHeight;

    private Context context;

    public ItemAdapter(Context context, List<HistogramBean> list) {
        this.context = context;
        this.list = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        height = dm.heightPixels;

        // getDimension returns pixels, so each unit is the screen height divided by that pixel
        // value and cut down to an int; for example, 1920 / 64.0 gives 30.
        maxHeight = (int) (height / context.getResources().getDimension(R.dimen.care_max_rate));
        minHeight = (int) (height / context.getResources().getDimension(R.dimen.care_min_rate));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cycle_length, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry whose month equals "Now" shows its label as it is in btn_border colour, while
        // every other entry is passed through transMonthToEnglish and uses btn_border66. getMonth
        // must not return null, or equals throws.
        if (list.get(position).getMonth().equals("Now")) {

            ((ItemHolder) holder).tv_item_histogram.setText(list.get(position).getMonth());

            ((ItemHolder) holder).tv_item_histogram.setTextColor(context.getResources().getColor(R.color.btn_border));
        } else {

            ((ItemHolder) holder).tv_item_histogram.setText(CommonUtil.transMonthToEnglish(list.get(position).getMonth()));

            ((ItemHolder) holder).tv_item_histogram.setTextColor(context.getResources().getColor(R.color.btn_border66));
        }
        ((ItemHolder) holder).tv_histogram_cycle.setText(list.get(position).getCycle() + "");
        ((ItemHolder) holder).tv_histogram_period.setText(list.get(position).getPeriod() + "");

        // These are the yellow bar's params; the same variable is reused for the red bar below.
        RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams) ((ItemHolder) holder).iv_item_histogram_yellow.getLayoutParams();
        //黄色
        if (list.get(position).getCycle() <= 30) {
            redParams.height = minHeight * list.get(position).getCycle();
        } else {
            // start is the per-day height above 30 days, chosen so that a 50-day cycle reaches
            // maxHeight*50: minHeight*30 + 20*start = maxHeight*50. For example, with min 10 and
            // max 12, start is (600-300)/20 = 15, so a 35-day cycle gives 300 + 75 = 375 px.
            float start = (maxHeight * 50 - minHeight * 30) / 20.0f;
            float totalHeight = (list.get(position).getCycle() - 30) * start;

            redParams.height = minHeight * 30 + (int) totalHeight;
        }
        ((ItemHolder) holder).iv_item_histogram_yellow.setLayoutParams(redParams);
        redParams = (RelativeLayout.LayoutParams) ((ItemHolder) holder).iv_item_histogram_red.getLayoutParams();
        // The red bar is linear in period with no cap; for example, period 5 at minHeight 10 gives
        // 50 px.
        redParams.height = minHeight * list.get(position).getPeriod();
        ((ItemHolder) holder).iv_item_histogram_red.setLayoutParams(redParams);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView iv_item_histogram_yellow;
        public ImageView iv_item_histogram_red;
        public TextView tv_item_histogram;
        public TextView tv_histogram_cycle;
        public TextView tv_histogram_period;

        public ItemHolder(View view) {
            super(view);

            iv_item_histogram_yellow = view.findViewById(R.id.iv_item_histogram_yellow);
            iv_item_histogram_red = view.findViewById(R.id.iv_item_histogram_red);
            tv_item_histogram = view.findViewById(R.id.tv_item_histogram);
            tv_histogram_cycle = view.findViewById(R.id.tv_histogram_cycle);
            tv_histogram_period = view.findViewById(R.id.tv_histogram_period);
        }
    }
}
