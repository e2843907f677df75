/*
 * Binds one image per MoodListBean into item_mood_list rows and wires every image to a single host
 * callback that takes no position.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;

import java.util.List;

/**
 * The day's logged items as a row of icons. Tapping any icon reports the tap to the host, which
 * opens the day's details.
 */
public class MoodListAdapter extends RecyclerView.Adapter<MoodListAdapter.ItemHolder> {

    /**
     * Held by reference, so changes to the caller's list show only after a notify call.
     */
    private List<MoodListBean> list;

    private Context context;

    private OnRecyclerViewClick onRecyclerViewClick;

    public MoodListAdapter(Context context, List<MoodListBean> list, OnRecyclerViewClick onRecyclerViewClick) {
        this.context = context;
        this.list = list;
        this.onRecyclerViewClick = onRecyclerViewClick;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.iv_mood.setImageResource(list.get(position).getImageSrc());
        // A new listener on every bind replaces the one a recycled holder had, and since the
        // callback carries no position, the host learns only that some icon was tapped.
        holder.iv_mood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewClick.setOnRecyclerViewClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView iv_mood;

        public ItemHolder(View view) {
            super(view);
            // Returns null if the row layout lacks iv_mood_list, and binding would then fail on
            // setImageResource.
            iv_mood = view.findViewById(R.id.iv_mood_list);
        }
    }
}
