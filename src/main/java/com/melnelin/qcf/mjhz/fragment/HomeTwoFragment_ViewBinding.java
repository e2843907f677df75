/*
 * Connects a HomeTwoFragment to the views in its inflated layout using ButterKnife. The
 * constructor looks up each required view by resource id, checks its type, stores it in a fragment
 * field and sends clicks on eight views to the fragment's single onViewClicked(View) method. The
 * constructor has to run before the fragment reads any of those fields. unbind() reverses the work
 * once: it clears the fragment fields, removes the click listeners and drops this binder's
 * references.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomePeriodView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;

public class HomeTwoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and clicks. unbind() sets it to null, which is how a
   * second unbind() call is detected.
   */
  private HomeTwoFragment target;

  /**
   * The views given click listeners are kept here so unbind() can detach those listeners. Two of
   * these views are never stored on the fragment.
   */
  private View ivOpenProView;

  private View hsvStatusView;

  private View tvGetProView;

  private View ivHomeSlideView;

  private View ivLineView;

  private View tvCalendarView;

  private View ivSpaceView;

  private View ivHomeShareView;

  /**
   * The lookups run in the order written, and a missing or mistyped view throws partway through.
   * In that case the fragment fields assigned before the failure stay set, and no binder is
   * returned to undo them.
   */
  public HomeTwoFragment_ViewBinding(final HomeTwoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one step. It throws
    // IllegalStateException if the id is not found under source or the view is not a TextView.
    target.tv_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tv_top_tip'", TextView.class);
    target.iv_logs_bottom_logo = Utils.findRequiredViewAsType(source, R.id.iv_logs_bottom_logo, "field 'iv_logs_bottom_logo'", ImageView.class);
    target.tv_top_content = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tv_top_content'", TextView.class);
    // One local variable is reused for every view that needs both a field and a listener, since it
    // is reassigned before each use.
    View view;
    // The description string appears only in the exception message when the view is missing. It
    // names both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_open_pro, "field 'iv_open_pro' and method 'onViewClicked'");
    // castView checks the type of the view found on the line above, so a wrong type in the layout
    // fails here with a message naming the field.
    target.iv_open_pro = Utils.castView(view, R.id.iv_open_pro, "field 'iv_open_pro'", ImageView.class);
    // The untyped reference is kept so unbind() can clear the listener even after the fragment's
    // field has been set to null.
    ivOpenProView = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // one has been handled, so fast repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view shares this one handler, so the fragment must tell them apart by
        // the id of the clicked view.
        target.onViewClicked(clicked);
      }
    });
    target.ll_calendar_week = Utils.findRequiredViewAsType(source, R.id.ll_calendar_week, "field 'll_calendar_week'", LinearLayout.class);
    target.rl_home_bg = Utils.findRequiredViewAsType(source, R.id.rl_home_bg, "field 'rl_home_bg'", ImageView.class);
    target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
    target.csl_main = Utils.findRequiredViewAsType(source, R.id.csl_main, "field 'csl_main'", ConstraintLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.ll_day_new = Utils.findRequiredViewAsType(source, R.id.ll_day_new, "field 'll_day_new'", LinearLayout.class);
    target.tv_top_day_one = Utils.findRequiredViewAsType(source, R.id.tv_top_day_one, "field 'tv_top_day_one'", TextView.class);
    // hsv_status is a custom HomeStatusView that gets both a field and the shared click handler.
    view = Utils.findRequiredView(source, R.id.hsv_status, "field 'hsv_status' and method 'onViewClicked'");
    target.hsv_status = Utils.castView(view, R.id.hsv_status, "field 'hsv_status'", HomeStatusView.class);
    hsvStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.hpv_position = Utils.findRequiredViewAsType(source, R.id.hpv_position, "field 'hpv_position'", HomePeriodView.class);
    target.tv_frequency_of_pregnancy = Utils.findRequiredViewAsType(source, R.id.tv_frequency_of_pregnancy, "field 'tv_frequency_of_pregnancy'", TextView.class);
    target.tv_frequency_of_pregnancy_two = Utils.findRequiredViewAsType(source, R.id.tv_frequency_of_pregnancy_two, "field 'tv_frequency_of_pregnancy_two'", TextView.class);
    target.tv_conceive = Utils.findRequiredViewAsType(source, R.id.tv_conceive, "field 'tv_conceive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_pro, "field 'tv_get_pro' and method 'onViewClicked'");
    target.tv_get_pro = Utils.castView(view, R.id.tv_get_pro, "field 'tv_get_pro'", TextView.class);
    tvGetProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_slide, "field 'iv_home_slide' and method 'onViewClicked'");
    target.iv_home_slide = Utils.castView(view, R.id.iv_home_slide, "field 'iv_home_slide'", ImageView.class);
    ivHomeSlideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The calendar widgets and the custom calendar views are bound as fields only. Any interaction
    // with them has to be wired by the fragment itself.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.ccv_conceive = Utils.findRequiredViewAsType(source, R.id.ccv_conceive, "field 'ccv_conceive'", CalendarConceiveView.class);
    target.cbv_estimated = Utils.findRequiredViewAsType(source, R.id.cbv_estimated, "field 'cbv_estimated'", CalendarBottomView.class);
    target.csl_calendar = Utils.findRequiredViewAsType(source, R.id.csl_calendar, "field 'csl_calendar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line' and method 'onViewClicked'");
    target.iv_line = Utils.castView(view, R.id.iv_line, "field 'iv_line'", ImageView.class);
    ivLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tv_calendar' and method 'onViewClicked'");
    target.tv_calendar = Utils.castView(view, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    tvCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.csl_pop_bottom_vip = Utils.findRequiredViewAsType(source, R.id.csl_pop_bottom_vip, "field 'csl_pop_bottom_vip'", ConstraintLayout.class);
    target.csl_pop_bottom = Utils.findRequiredViewAsType(source, R.id.csl_pop_bottom, "field 'csl_pop_bottom'", ConstraintLayout.class);
    target.csl_tips = Utils.findRequiredViewAsType(source, R.id.csl_tips, "field 'csl_tips'", ConstraintLayout.class);
    // iv_space is only a click target with no fragment field, so the lookup is untyped and the
    // view is reachable only through ivSpaceView.
    view = Utils.findRequiredView(source, R.id.iv_space, "method 'onViewClicked'");
    ivSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // iv_home_share, like iv_space, is bound for its click only.
    view = Utils.findRequiredView(source, R.id.iv_home_share, "method 'onViewClicked'");
    ivHomeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Can be called once. A second call finds target already null and throws.
   */
  @Override
  public void unbind() {
    // A local copy lets the field be nulled first, so the binder counts as cleared even if a later
    // step fails.
    HomeTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to the destroyed view hierarchy. It
    // also means any later use of these fields in the fragment will throw NullPointerException.
    target.tv_top_tip = null;
    target.iv_logs_bottom_logo = null;
    target.tv_top_content = null;
    target.iv_open_pro = null;
    target.ll_calendar_week = null;
    target.rl_home_bg = null;
    target.tv_home_day = null;
    target.csl_main = null;
    target.ll_top = null;
    target.ll_day_new = null;
    target.tv_top_day_one = null;
    target.hsv_status = null;
    target.hpv_position = null;
    target.tv_frequency_of_pregnancy = null;
    target.tv_frequency_of_pregnancy_two = null;
    target.tv_conceive = null;
    target.tv_get_pro = null;
    target.iv_home_slide = null;
    target.calendarView = null;
    target.calendarLayout = null;
    target.ccv_conceive = null;
    target.cbv_estimated = null;
    target.csl_calendar = null;
    target.iv_line = null;
    target.tv_calendar = null;
    target.csl_pop_bottom_vip = null;
    target.csl_pop_bottom = null;
    target.csl_tips = null;

    // Removing each listener breaks the link from view to anonymous listener to fragment, since
    // every listener captured target.
    ivOpenProView.setOnClickListener(null);
    ivOpenProView = null;
    hsvStatusView.setOnClickListener(null);
    hsvStatusView = null;
    tvGetProView.setOnClickListener(null);
    tvGetProView = null;
    ivHomeSlideView.setOnClickListener(null);
    ivHomeSlideView = null;
    ivLineView.setOnClickListener(null);
    ivLineView = null;
    tvCalendarView.setOnClickListener(null);
    tvCalendarView = null;
    ivSpaceView.setOnClickListener(null);
    ivSpaceView = null;
    ivHomeShareView.setOnClickListener(null);
    ivHomeShareView = null;
  }
}
