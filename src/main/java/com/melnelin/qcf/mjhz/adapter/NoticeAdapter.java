/*
 * Supplies ViewPager pages, one per CameraSkillBean, each inflated from item_notice with an
 * optional image plus title and content text. instantiateItem adds the new view to the container
 * and returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes the same view. getCount reads the list size each time it is called.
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
import com.melnelin.qcf.mjhz.bean.CameraSkillBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends PagerAdapter {

    private List<CameraSkillBean> list = new ArrayList<>();

    private LayoutInflater inflater = null;

    private Context mContext;

    public NoticeAdapter(List<CameraSkillBean> list, Context context) {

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

        // With a null root, the layout's own root layout params are not applied; the view is
        // attached only by the addView call below.
        View view = inflater.inflate(R.layout.item_notice, null);
        ImageView iv_item_image = view.findViewById(R.id.iv_item_first);
        TextView tv_item_title = view.findViewById(R.id.tv_item_title);
        TextView tv_item_content = view.findViewById(R.id.tv_item_content);
        // A first-photo value of -1 means no image, so Glide is not called and the ImageView shows
        // whatever the layout gives it.
        if (-1 != list.get(position).getFirstPhoto()) {

            Glide.with(mContext).load(list.get(position).getFirstPhoto()).into(iv_item_image);
        }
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

        private ImageView iv_item_first;
        private ImageView iv_item_second;
        private TextView tv_item_title;
        private TextView tv_item_content;
    }
}
