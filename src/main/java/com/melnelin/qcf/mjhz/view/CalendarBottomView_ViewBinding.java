/*
 * Connects CalendarBottomView's four TextView fields to children of a source view by id, and
 * clears them again on unbind. The one-argument constructor uses the target as its own source,
 * which matches ButterKnife.bind(this).
 */
package com.melnelin.qcf.mjhz.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class CalendarBottomView_ViewBinding implements Unbinder {
  private CalendarBottomView target;

  public CalendarBottomView_ViewBinding(CalendarBottomView target) {
    this(target, target);
  }

  public CalendarBottomView_ViewBinding(CalendarBottomView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not a TextView, so a layout
    // missing any of these fails at construction.
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_estimated = Utils.findRequiredViewAsType(source, R.id.tv_estimated, "field 'tv_estimated'", TextView.class);
    target.tv_unlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tv_unlock'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarBottomView target = this.target;
    // Unbinding may happen only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the null checks in CalendarBottomView turn its update methods into
    // no-ops.
    target.tv_percent = null;
    target.tv_date = null;
    target.tv_estimated = null;
    target.tv_unlock = null;
  }
}
