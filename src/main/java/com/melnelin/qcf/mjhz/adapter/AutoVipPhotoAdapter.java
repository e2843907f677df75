/*
 * Feeds a RecyclerView with one image row per drawable resource id in the list. It inflates the
 * photo layout for each row and hides the leading view on the first row only.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;

import java.util.List;

public class AutoVipPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Drawable resource ids. The adapter keeps the caller's list, so that list's size sets the row
     * count.
     */
    private List<Integer> datas;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pro_item;
        private View v_start;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pro_item = itemView.findViewById(R.id.iv_pro_item);
            v_start = itemView.findViewById(R.id.v_start);
        }
    }

    public AutoVipPhotoAdapter(Context context, List<Integer> list) {
        mContext = context;
        datas = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_vip_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The modulo wraps the position onto the list; with three ids, positions 0 to 2 map to
        // indexes 0 to 2.
        viewHolder.iv_pro_item.setImageResource(datas.get(position % datas.size()));

        // Visibility is set in both branches because a recycled holder can arrive from any earlier
        // position.
        if (position == 0) {
            viewHolder.v_start.setVisibility(View.GONE);
        } else {
            viewHolder.v_start.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
