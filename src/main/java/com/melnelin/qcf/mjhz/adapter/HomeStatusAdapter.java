/*
 * Feeds a RecyclerView a fixed row of step images taken from one of two drawable arrays chosen by
 * type: 0 picks the four-entry sex array, and any other value picks the three-entry menstruation
 * array. getItemCount and onBindViewHolder read the same type, so setType swaps the image set and
 * the row count together and then refreshes every row. Only the first row shows view_shape.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;

public class HomeStatusAdapter extends RecyclerView.Adapter<HomeStatusAdapter.ViewHolder> {

    private Context context;
    public int type = 0;            // 默认展示性状态
    private int[] sex = {R.mipmap.ic_zero, R.mipmap.ic_one, R.mipmap.ic_two, R.mipmap.ic_three};
    private int[] menstruation = {R.mipmap.ic_menstruation_one, R.mipmap.ic_menstruation_two, R.mipmap.ic_menstruation_three};

    public HomeStatusAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Any nonzero value selects the menstruation images, so 1 and 5 behave the same.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_shape)
        View view_shape;

        @BindView(R.id.iv_step)
        ImageView iv_step;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_stasus, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (position == 0) {

            holder.view_shape.setVisibility(View.VISIBLE);
        } else {

            holder.view_shape.setVisibility(View.GONE);
        }
        // position always stays below the chosen array's length because getItemCount returns that
        // same length; for example, type 1 gives positions 0 to 2 only.
        holder.iv_step.setImageResource(type == 0 ? sex[position] : menstruation[position]);
    }

    @Override
    public int getItemCount() {

        return type == 0 ? sex.length : menstruation.length;
    }
}
