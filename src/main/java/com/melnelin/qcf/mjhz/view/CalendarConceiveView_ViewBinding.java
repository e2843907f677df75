/*
 * Binds CalendarConceiveView's three TextView fields by id from a source view and nulls them on
 * unbind. Passing the target as its own source looks the ids up inside the layout the view
 * inflated into itself.
 */
package com.melnelin.qcf.mjhz.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class CalendarConceiveView_ViewBinding implements Unbinder {
  private CalendarConceiveView target;

  public CalendarConceiveView_ViewBinding(CalendarConceiveView target) {
    this(target, target);
  }

  public CalendarConceiveView_ViewBinding(CalendarConceiveView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.tv_view_calendar_conceive_date = Utils.findRequiredViewAsType(source, R.id.tv_view_calendar_conceive_date, "field 'tv_view_calendar_conceive_date'", TextView.class);
    target.tv_unlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tv_unlock'", TextView.class);
    target.tv_view_two = Utils.findRequiredViewAsType(source, R.id.tv_view_two, "field 'tv_view_two'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarConceiveView target = this.target;
    // A second unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the view's update methods return early at their tv_unlock check.
    target.tv_view_calendar_conceive_date = null;
    target.tv_unlock = null;
    target.tv_view_two = null;
  }
}
