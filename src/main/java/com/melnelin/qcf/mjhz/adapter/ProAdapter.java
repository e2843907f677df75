/*
 * Supplies ViewPager pages, one per ProBean, each inflated from layout_pro_vp with an image loaded
 * by Glide plus title and content text. Each page view is both added to the container and returned
 * as its key, so isViewFromObject matches it by identity and destroyItem removes that same view.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.ProBean;

import java.util.ArrayList;
import java.util.List;

public class ProAdapter extends PagerAdapter {

    private List<ProBean> list = new ArrayList<>();

    private LayoutInflater inflater = null;

    private Context mContext;

    public ProAdapter(List<ProBean> list, Context context) {

        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // With a null root, layout params on the layout's root are not applied; the container
        // gives the view its own params when addView runs.
        View view = inflater.inflate(R.layout.layout_pro_vp, null);
        ImageView iv_item_image = view.findViewById(R.id.iv_pro_item);
        TextView tv_item_title = view.findViewById(R.id.tv_pro_item_title);
        TextView tv_item_content = view.findViewById(R.id.tv_pro_item_content);

        // Unlike NoticeAdapter there is no -1 check here, so every page's getSrc value is passed
        // to Glide unconditionally.
        Glide.with(mContext).load(list.get(position).getSrc()).into(iv_item_image);

        tv_item_title.setText(list.get(position).getTitle());
        tv_item_content.setText(list.get(position).getContent());

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public class ViewHolder {

        private ImageView iv_pro_item;
        private TextView tv_item_title;
        private TextView tv_item_content;
    }
}
