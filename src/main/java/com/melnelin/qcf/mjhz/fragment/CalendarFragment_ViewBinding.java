/*
 * Butter Knife binding for the calendar fragment. The constructor looks up each required view in
 * the source layout by id, casts it and stores it in a fragment field, and gives seven views a
 * debouncing click listener that forwards to the fragment's onViewClicked. unbind reverses that:
 * it nulls every field and removes each listener, and works only once per instance. BaseFragment's
 * onViewCreated creates the binding through ButterKnife.bind and its onDestroyView calls unbind,
 * so one instance lasts as long as one fragment view.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;

public class CalendarFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the binding as spent.
     */
    private CalendarFragment target;

    /**
     * Kept only so unbind can detach their click listeners. The iv_calendar_update_pro, iv_today,
     * iv_last_month and iv_next_month views have no fragment field, so these are their only
     * references.
     */
    private View hsvRecordView;
    private View ivOpenProCalendarView;
    private View tvShareView;
    private View ivCalendarUpdateProView;
    private View ivTodayView;
    private View ivLastMonthView;
    private View ivNextMonthView;

    public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing or the view has another type; the
        // string names the field in that error.
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.calendarView = Utils.findRequiredViewAsType(source,
                R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.calendarLayout = Utils.findRequiredViewAsType(source,
                R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
        target.ccv_conceive = Utils.findRequiredViewAsType(source,
                R.id.ccv_conceive, "field 'ccv_conceive'", CalendarConceiveView.class);
        target.cbv_estimated = Utils.findRequiredViewAsType(source,
                R.id.cbv_estimated, "field 'cbv_estimated'", CalendarBottomView.class);
        target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
        target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
        target.rc_histogram = Utils.findRequiredViewAsType(source, R.id.rc_histogram, "field 'rc_histogram'", RecyclerView.class);
        // Clickable views use findRequiredView plus castView instead of one call, because the same
        // uncast view is needed both for the field and for attaching the listener.
        View view =Utils.findRequiredView(source, R.id.hsv_record, "field 'hsv_record' and method 'onViewClicked'");
        target.hsv_record = Utils.castView(view,R.id.hsv_record,"field 'hsv_record'",HomeStatusView.class);
        hsvRecordView=view;
        // Each listener passes the tapped view itself, so the single onViewClicked handler
        // receives which of the seven views was clicked. The debouncing base drops repeat clicks
        // that come in too fast.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The remaining display views are bound as fields only and get no listener.
        target.csl_main = Utils.findRequiredViewAsType(source,
                R.id.csl_main, "field 'csl_main'", ConstraintLayout.class);
        target.rl_home_bg = Utils.findRequiredViewAsType(source,
                R.id.rl_home_bg, "field 'rl_home_bg'", ImageView.class);
        target.iv_logs_bottom_logo = Utils.findRequiredViewAsType(source,
                R.id.iv_logs_bottom_logo, "field 'iv_logs_bottom_logo'", ImageView.class);
        target.tv_todays_pregnancy = Utils.findRequiredViewAsType(source,
                R.id.tv_todays_pregnancy, "field 'tv_todays_pregnancy'", TextView.class);
        target.tv_frequency_of_pregnancy_two = Utils.findRequiredViewAsType(source,
                R.id.tv_frequency_of_pregnancy_two, "field 'tv_frequency_of_pregnancy_two'", TextView.class);
        target.csl_pop_bottom_vip = Utils.findRequiredViewAsType(source,
                R.id.csl_pop_bottom_vip, "field 'csl_pop_bottom_vip'", ConstraintLayout.class);
        target.csl_pop_bottom = Utils.findRequiredViewAsType(source,
                R.id.csl_pop_bottom, "field 'csl_pop_bottom'", ConstraintLayout.class);
        // iv_open_pro_calendar and tv_share follow the hsv_record pattern: a field plus a click
        // forwarded to onViewClicked.
        view=Utils.findRequiredView(source, R.id.iv_open_pro_calendar, "field 'iv_open_pro_calendar' and method 'onViewClicked'");
        target.iv_open_pro_calendar = Utils.castView(view,R.id.iv_open_pro_calendar,"field 'iv_open_pro_calendar'",ImageView.class);
        ivOpenProCalendarView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onViewClicked'");
        target.tv_share= Utils.castView(view,R.id.tv_share, "field 'tv_share'",TextView.class);
        tvShareView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // From here on the views feed only the click handler; the error text mentions no field
        // because none is assigned.
        view=Utils.findRequiredView(source, R.id.iv_calendar_update_pro, "method 'onViewClicked'");
        ivCalendarUpdateProView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source, R.id.iv_today, "method 'onViewClicked'");
        ivTodayView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source, R.id.iv_last_month, "method 'onViewClicked'");
        ivLastMonthView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view=Utils.findRequiredView(source, R.id.iv_next_month, "method 'onViewClicked'");
        ivNextMonthView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        CalendarFragment target=this.target;
        // A second unbind throws here instead of reaching the view references below, which were
        // already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the fragment outlive its destroyed view hierarchy without
        // keeping those views reachable.
        target.ll_top = null;
        target.calendarView = null;
        target.calendarLayout = null;
        target.ccv_conceive = null;
        target.cbv_estimated = null;
        target.tv_month = null;
        target.tv_home_day = null;
        target.rc_histogram = null;
        target.hsv_record = null;
        target.csl_main = null;
        target.rl_home_bg = null;
        target.iv_logs_bottom_logo = null;
        target.tv_todays_pregnancy = null;
        target.tv_frequency_of_pregnancy_two = null;
        target.csl_pop_bottom_vip = null;
        target.csl_pop_bottom = null;
        target.iv_open_pro_calendar = null;
        target.tv_share = null;

        // Listeners are removed as well because each anonymous listener holds the fragment as
        // target. The stored views are released after that.
        hsvRecordView.setOnClickListener(null);
        hsvRecordView=null;
        ivOpenProCalendarView.setOnClickListener(null);
        ivOpenProCalendarView=null;
        tvShareView.setOnClickListener(null);
        tvShareView=null;
        ivCalendarUpdateProView.setOnClickListener(null);
        ivCalendarUpdateProView=null;
        ivTodayView.setOnClickListener(null);
        ivTodayView=null;
        ivLastMonthView.setOnClickListener(null);
        ivLastMonthView=null;
        ivNextMonthView.setOnClickListener(null);
        ivNextMonthView=null;
    }
}
