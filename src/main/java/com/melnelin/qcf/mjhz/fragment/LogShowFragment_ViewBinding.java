/*
 * Connects a LogShowFragment to the views in its layout using ButterKnife. The constructor finds
 * each required view by id, casts it and stores it on the fragment, and wires four views to the
 * fragment's onViewClicked(View). unbind() clears those fields and listeners, and only a first
 * call succeeds.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;

public class LogShowFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), and the null value is what makes a repeated unbind() throw.
   */
  private LogShowFragment target;

  /**
   * These four views hold click listeners that capture the fragment, and unbind() uses these
   * references to remove them.
   */
  private View btnPeriodRemoveView;

  private View btnPeriodGetView;

  private View tvLogTodayView;

  private View ivAboutView;

  public LogShowFragment_ViewBinding(final LogShowFragment target, View source) {
    this.target = target;

    // The field name differs from the layout id log_calendarView. The description string reports
    // the field name if the view is missing.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.log_calendarView, "field 'mCalendarView'", CalendarView.class);
    target.tv_top_day = Utils.findRequiredViewAsType(source, R.id.tv_top_day, "field 'tv_top_day'", TextView.class);
    target.tv_top_content = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tv_top_content'", TextView.class);
    View view;
    // If btn_period_remove is missing or is not a Button, construction stops here with an
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btn_period_remove, "field 'btn_period_remove' and method 'onViewClicked'");
    target.btn_period_remove = Utils.castView(view, R.id.btn_period_remove, "field 'btn_period_remove'", Button.class);
    btnPeriodRemoveView = view;
    // A debounced listener that passes the clicked view to the fragment's shared handler, which
    // distinguishes the buttons by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_get, "field 'btn_period_get' and method 'onViewClicked'");
    target.btn_period_get = Utils.castView(view, R.id.btn_period_get, "field 'btn_period_get'", Button.class);
    btnPeriodGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_home_future_record = Utils.findRequiredViewAsType(source, R.id.tv_home_future_record, "field 'tv_home_future_record'", TextView.class);
    target.iv_logs_bottom_logo = Utils.findRequiredViewAsType(source, R.id.iv_logs_bottom_logo, "field 'iv_logs_bottom_logo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_log_today, "field 'tv_log_today' and method 'onViewClicked'");
    target.tv_log_today = Utils.castView(view, R.id.tv_log_today, "field 'tv_log_today'", TextView.class);
    tvLogTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_log_title = Utils.findRequiredViewAsType(source, R.id.tv_log_title, "field 'tv_log_title'", TextView.class);
    target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
    // iv_about is wired for clicks only, with no fragment field, so only ivAboutView refers to it.
    view = Utils.findRequiredView(source, R.id.iv_about, "method 'onViewClicked'");
    ivAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only valid once per binder. The check below throws IllegalStateException on a repeated call.
   */
  @Override
  public void unbind() {
    LogShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten view fields set in the constructor are reset, so the fragment must not touch them
    // after unbinding.
    target.mCalendarView = null;
    target.tv_top_day = null;
    target.tv_top_content = null;
    target.btn_period_remove = null;
    target.btn_period_get = null;
    target.tv_home_future_record = null;
    target.iv_logs_bottom_logo = null;
    target.tv_log_today = null;
    target.tv_log_title = null;
    target.tv_home_day = null;

    // Detaching the listeners means the views no longer keep the fragment alive through the
    // captured target.
    btnPeriodRemoveView.setOnClickListener(null);
    btnPeriodRemoveView = null;
    btnPeriodGetView.setOnClickListener(null);
    btnPeriodGetView = null;
    tvLogTodayView.setOnClickListener(null);
    tvLogTodayView = null;
    ivAboutView.setOnClickListener(null);
    ivAboutView = null;
  }
}
