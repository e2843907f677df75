/*
 * Butter Knife binding for the home fragment. The constructor stores eight required views in
 * fragment fields and gives three views a debouncing click listener that forwards to
 * onViewClicked. unbind clears all of it, once.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class HomeFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, after which a further unbind throws.
     */
    private HomeFragment target;

    /**
     * Held only so unbind can remove their listeners; iv_home_share has no fragment field, so this
     * is its only reference.
     */
    private View tvTopLogTodayView;
    private View ivHomeProView;
    private View ivHomeShareView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
        target.iv_home_bg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'iv_home_bg'", ImageView.class);

        // The uncast view is fetched once and reused for both the field cast and the listener. A
        // missing id or wrong type fails here at bind time.
        View view = Utils.findRequiredView(source, R.id.tv_top_log_today, "field 'tv_top_log_today' and method 'onViewClicked'");
        target.tv_top_log_today = Utils.castView(view, R.id.tv_top_log_today, "field 'tv_top_log_today'", TextView.class);
        tvTopLogTodayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Forwards the clicked view so the shared handler receives which of the three
                // views was tapped.
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_home_pro, "field 'iv_home_pro' and method 'onViewClicked'");
        target.iv_home_pro = Utils.castView(view, R.id.iv_home_pro, "field 'iv_home_pro'", ImageView.class);
        ivHomeProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rl_count_down = Utils.findRequiredViewAsType(source, R.id.rl_count_down, "field 'rl_count_down'", RelativeLayout.class);
        target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);

        // Click-only view: the error text names just the method because no field is assigned.
        view = Utils.findRequiredView(source, R.id.iv_home_share, "method 'onViewClicked'");
        ivHomeShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Guards against a repeat unbind, which would otherwise reach the nulled listener
        // references below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.tv_home_day = null;
        target.tv_home_title = null;
        target.iv_home_bg = null;
        target.tv_top_log_today = null;
        target.iv_home_pro = null;
        target.rl_count_down = null;
        target.tv_count_down = null;

        // Each anonymous listener captures the fragment, so the listeners are removed before the
        // view references are dropped.
        tvTopLogTodayView.setOnClickListener(null);
        tvTopLogTodayView = null;
        ivHomeProView.setOnClickListener(null);
        ivHomeProView = null;
        ivHomeShareView.setOnClickListener(null);
        ivHomeShareView = null;

    }
}
