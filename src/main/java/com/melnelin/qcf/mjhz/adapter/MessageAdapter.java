/*
 * Shows a fixed list of five title images, one per row, with the row count taken from the image
 * array. Tapping a row opens MessageActivity with that row's position, unless
 * BaseActivity.isFastClick reports a rapid repeat tap.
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
import com.melnelin.qcf.mjhz.activity.MessageActivity;
import com.melnelin.qcf.mjhz.base.BaseActivity;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;

    private Integer[] image = {R.mipmap.ic_message_title_1, R.mipmap.ic_message_title_2,
            R.mipmap.ic_message_title_3, R.mipmap.ic_message_title_4, R.mipmap.ic_message_title_5};

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_title)
        ImageView iv_title;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_title.setImageResource(image[position]);
        // The listener is set again on every bind with the position just bound. That same position
        // indexes image, so adding an entry to the array adds a row and a new index passed to
        // MessageActivity.
        holder.iv_title.setOnClickListener(v -> {

            if (BaseActivity.isFastClick()) {
                return;
            }
            MessageActivity.startActivity(context, position);
        });
    }

    @Override
    public int getItemCount() {
        return image.length;
    }
}
