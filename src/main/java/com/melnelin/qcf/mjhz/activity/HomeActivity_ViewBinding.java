/*
 * Binds the home screen's views to the fields of a HomeActivity and routes their clicks to it,
 * then reverses both steps on unbind. The constructor looks up each view by resource id, stores it
 * in the matching activity field, and gives thirteen views a debouncing click listener. Every one
 * of those listeners calls the same onViewClicked method, so that method has to tell the views
 * apart by id. Each clickable view is also kept in a private reference, so unbind can null the
 * activity fields and then detach those listeners. A binding serves one unbind; a second call
 * throws.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, which is held until unbind. Null here means the bindings are already
     * cleared, and unbind checks this as its guard.
     */
    private HomeActivity target;

    /**
     * These thirteen fields hold each view that received a click listener, kept only so unbind can
     * remove the listener later. iv_home_share is held only here, since the activity has no field
     * for it.
     */
    private View ivViewTheMostViewRef;
    private View tvUnlockAdViewRef;
    private View ivHomeSlideViewRef;
    private View dragViewViewRef;
    private View btnPeriodRemoveViewRef;
    private View btnPeriodGetViewRef;
    private View btnPeriodTodayViewRef;
    private View ivAddViewRef;
    private View rlHomeTopMoodlistViewRef;
    private View ivOpenProViewRef;
    private View ivAddNotViewRef;
    private View ivCloseVipViewRef;
    private View ivHomeShareViewRef;

    /**
     * Binds against the window's decor view, so lookups search the whole window. The activity's
     * content must already be inflated, or the first required lookup fails.
     */
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run one by one in source order. If an id is missing, or a view has the wrong type,
     * ButterKnife's Utils throws IllegalStateException with the quoted description, and the fields
     * bound before that point stay set.
     */
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // A scratch variable reused for each view that needs both a field and a listener, or a
        // listener alone.
        View view;
        target.tv_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tv_top_tip'", TextView.class);
        target.tv_ovulation_period = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_period, "field 'tv_ovulation_period'", TextView.class);
        target.tv_ovulation_period_desc = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_period_desc, "field 'tv_ovulation_period_desc'", TextView.class);
        // Clickable views take two steps. findRequiredView fetches the view once, and castView
        // then checks its type for the field. The same untyped view is reused for the listener and
        // the stored reference.
        view = Utils.findRequiredView(source, R.id.iv_view_the_most, "field 'iv_view_the_most' and method 'onViewClicked'");
        target.iv_view_the_most = Utils.castView(view, R.id.iv_view_the_most, "field 'iv_view_the_most'", ImageView.class);
        ivViewTheMostViewRef = view;
        // The debouncing listener drops rapid repeat clicks before forwarding the rest to
        // onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUnlockAd, "field 'tvUnlockAd' and method 'onViewClicked'");
        target.tvUnlockAd = Utils.castView(view, R.id.tvUnlockAd, "field 'tvUnlockAd'", TextView.class);
        tvUnlockAdViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEstimatedDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tvEstimatedDeliveryTime, "field 'tvEstimatedDeliveryTime'", TextView.class);
        target.tv_todays_pregnancy = Utils.findRequiredViewAsType(source, R.id.tv_todays_pregnancy, "field 'tv_todays_pregnancy'", TextView.class);
        target.tv_next_ovulation_period = Utils.findRequiredViewAsType(source, R.id.tv_next_ovulation_period, "field 'tv_next_ovulation_period'", TextView.class);
        target.tv_pregnancy_up_to = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy_up_to, "field 'tv_pregnancy_up_to'", TextView.class);
        target.vipShow = Utils.findRequiredViewAsType(source, R.id.vipShow, "field 'vipShow'", LinearLayout.class);
        target.noVipShow = Utils.findRequiredViewAsType(source, R.id.noVipShow, "field 'noVipShow'", LinearLayout.class);
        target.nestScroll = Utils.findRequiredViewAsType(source, R.id.nestScroll, "field 'nestScroll'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_home_slide, "field 'iv_home_slide' and method 'onViewClicked'");
        target.iv_home_slide = Utils.castView(view, R.id.iv_home_slide, "field 'iv_home_slide'", ImageView.class);
        ivHomeSlideViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Two separate CalendarView fields come from two different ids: calendarView here and
        // log_calendarView at mCalendarView below.
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        // The field name mLayout differs from the layout id sliding_layout, so a search by id will
        // not find it under the field's name.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
        // dragView is both a bound LinearLayout field and a click target, so taps on it also reach
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.dragView, "field 'dragView' and method 'onViewClicked'");
        target.dragView = Utils.castView(view, R.id.dragView, "field 'dragView'", LinearLayout.class);
        dragViewViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.log_calendarView, "field 'mCalendarView'", CalendarView.class);
        view = Utils.findRequiredView(source, R.id.btn_period_remove, "field 'btn_period_remove' and method 'onViewClicked'");
        target.btn_period_remove = Utils.castView(view, R.id.btn_period_remove, "field 'btn_period_remove'", Button.class);
        btnPeriodRemoveViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_period_get, "field 'btn_period_get' and method 'onViewClicked'");
        target.btn_period_get = Utils.castView(view, R.id.btn_period_get, "field 'btn_period_get'", Button.class);
        btnPeriodGetViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_period_today, "field 'btn_period_today' and method 'onViewClicked'");
        target.btn_period_today = Utils.castView(view, R.id.btn_period_today, "field 'btn_period_today'", Button.class);
        btnPeriodTodayViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
        target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
        ivAddViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_logs_bottom_logo = Utils.findRequiredViewAsType(source, R.id.iv_logs_bottom_logo, "field 'iv_logs_bottom_logo'", ImageView.class);
        target.tv_top_content = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tv_top_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_home_top_moodlist, "field 'rl_home_top_moodlist' and method 'onViewClicked'");
        target.rl_home_top_moodlist = Utils.castView(view, R.id.rl_home_top_moodlist, "field 'rl_home_top_moodlist'", RelativeLayout.class);
        rlHomeTopMoodlistViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.moodlist_recyclerview = Utils.findRequiredViewAsType(source, R.id.moodlist_recyclerview, "field 'moodlist_recyclerview'", RecyclerView.class);
        target.moodlist_second_recyclerview = Utils.findRequiredViewAsType(source, R.id.moodlist_second_recyclerview, "field 'moodlist_second_recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_open_pro, "field 'iv_open_pro' and method 'onViewClicked'");
        target.iv_open_pro = Utils.castView(view, R.id.iv_open_pro, "field 'iv_open_pro'", ImageView.class);
        ivOpenProViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_calendar_month = Utils.findRequiredViewAsType(source, R.id.ll_calendar_month, "field 'll_calendar_month'", LinearLayout.class);
        target.ll_calendar_week = Utils.findRequiredViewAsType(source, R.id.ll_calendar_week, "field 'll_calendar_week'", LinearLayout.class);
        // The cast expects an ImageView for rl_home_bg. If the layout declares a different type,
        // binding fails here.
        target.rl_home_bg = Utils.findRequiredViewAsType(source, R.id.rl_home_bg, "field 'rl_home_bg'", ImageView.class);
        target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
        target.rl_home_add = Utils.findRequiredViewAsType(source, R.id.rl_home_add, "field 'rl_home_add'", RelativeLayout.class);
        target.log_calendarLayout = Utils.findRequiredViewAsType(source, R.id.log_calendarLayout, "field 'log_calendarLayout'", CalendarLayout.class);
        target.csl_main = Utils.findRequiredViewAsType(source, R.id.csl_main, "field 'csl_main'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_add_not, "field 'iv_add_not' and method 'onViewClicked'");
        target.iv_add_not = Utils.castView(view, R.id.iv_add_not, "field 'iv_add_not'", ImageView.class);
        ivAddNotViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rl_period_button = Utils.findRequiredViewAsType(source, R.id.rl_period_button, "field 'rl_period_button'", RelativeLayout.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_vip, "field 'iv_close_vip' and method 'onViewClicked'");
        target.iv_close_vip = Utils.castView(view, R.id.iv_close_vip, "field 'iv_close_vip'", ImageView.class);
        ivCloseVipViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.tv_main_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_tip, "field 'tv_main_tip'", TextView.class);
        target.ll_day_new = Utils.findRequiredViewAsType(source, R.id.ll_day_new, "field 'll_day_new'", LinearLayout.class);
        target.tv_top_day_one = Utils.findRequiredViewAsType(source, R.id.tv_top_day_one, "field 'tv_top_day_one'", TextView.class);
        target.tv_top_day_two = Utils.findRequiredViewAsType(source, R.id.tv_top_day_two, "field 'tv_top_day_two'", TextView.class);
        // Only the listener is wired here; no activity field is set. The description names just
        // the method, and the view is reachable only through ivHomeShareViewRef.
        view = Utils.findRequiredView(source, R.id.iv_home_share, "method 'onViewClicked'");
        ivHomeShareViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind, or an unbind after a failed clear, throws instead of nulling fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before any other step, so the guard above trips on any later call even
        // if the steps below were to fail partway.
        this.target = null;

        // After this point the activity's view fields read null, so activity code that runs after
        // unbind must not dereference them.
        target.tv_top_tip = null;
        target.tv_ovulation_period = null;
        target.tv_ovulation_period_desc = null;
        target.iv_view_the_most = null;
        target.tvUnlockAd = null;
        target.tvEstimatedDeliveryTime = null;
        target.tv_todays_pregnancy = null;
        target.tv_next_ovulation_period = null;
        target.tv_pregnancy_up_to = null;
        target.vipShow = null;
        target.noVipShow = null;
        target.nestScroll = null;
        target.iv_home_slide = null;
        target.calendarView = null;
        target.mLayout = null;
        target.dragView = null;
        target.mCalendarView = null;
        target.btn_period_remove = null;
        target.btn_period_get = null;
        target.btn_period_today = null;
        target.iv_add = null;
        target.iv_logs_bottom_logo = null;
        target.tv_top_content = null;
        target.rl_home_top_moodlist = null;
        target.moodlist_recyclerview = null;
        target.moodlist_second_recyclerview = null;
        target.iv_open_pro = null;
        target.ll_calendar_month = null;
        target.ll_calendar_week = null;
        target.rl_home_bg = null;
        target.tv_home_day = null;
        target.rl_home_add = null;
        target.log_calendarLayout = null;
        target.csl_main = null;
        target.iv_add_not = null;
        target.rl_period_button = null;
        target.ll_top = null;
        target.iv_close_vip = null;
        target.lv_light = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.tv_main_tip = null;
        target.ll_day_new = null;
        target.tv_top_day_one = null;
        target.tv_top_day_two = null;

        // Each anonymous listener captures the activity. Setting the listener to null breaks the
        // reference from the view to the activity, and nulling the field then releases the view
        // from this binding.
        ivViewTheMostViewRef.setOnClickListener(null);
        ivViewTheMostViewRef = null;
        tvUnlockAdViewRef.setOnClickListener(null);
        tvUnlockAdViewRef = null;
        ivHomeSlideViewRef.setOnClickListener(null);
        ivHomeSlideViewRef = null;
        dragViewViewRef.setOnClickListener(null);
        dragViewViewRef = null;
        btnPeriodRemoveViewRef.setOnClickListener(null);
        btnPeriodRemoveViewRef = null;
        btnPeriodGetViewRef.setOnClickListener(null);
        btnPeriodGetViewRef = null;
        btnPeriodTodayViewRef.setOnClickListener(null);
        btnPeriodTodayViewRef = null;
        ivAddViewRef.setOnClickListener(null);
        ivAddViewRef = null;
        rlHomeTopMoodlistViewRef.setOnClickListener(null);
        rlHomeTopMoodlistViewRef = null;
        ivOpenProViewRef.setOnClickListener(null);
        ivOpenProViewRef = null;
        ivAddNotViewRef.setOnClickListener(null);
        ivAddNotViewRef = null;
        ivCloseVipViewRef.setOnClickListener(null);
        ivCloseVipViewRef = null;
        ivHomeShareViewRef.setOnClickListener(null);
        ivHomeShareViewRef = null;
    }
}
