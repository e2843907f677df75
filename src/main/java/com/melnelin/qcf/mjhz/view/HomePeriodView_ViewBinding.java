/*
 * Binds HomePeriodView's marker and four segment views by id and clears them on unbind. There is
 * no type check because the fields are plain View.
 */
package com.melnelin.qcf.mjhz.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class HomePeriodView_ViewBinding implements Unbinder {
  private HomePeriodView target;

  public HomePeriodView_ViewBinding(HomePeriodView target) {
    this(target, target);
  }

  public HomePeriodView_ViewBinding(HomePeriodView target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the source layout.
    target.view_circle = Utils.findRequiredView(source, R.id.view_circle, "field 'view_circle'");
    target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.view_2 = Utils.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_3 = Utils.findRequiredView(source, R.id.view_3, "field 'view_3'");
    target.view_4 = Utils.findRequiredView(source, R.id.view_4, "field 'view_4'");
  }

  @Override
  public void unbind() {
    HomePeriodView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With view_circle null, updateDate returns at its first check; the segment fields are cleared
    // as well.
    target.view_circle = null;
    target.view_1 = null;
    target.view_2 = null;
    target.view_3 = null;
    target.view_4 = null;
  }
}
