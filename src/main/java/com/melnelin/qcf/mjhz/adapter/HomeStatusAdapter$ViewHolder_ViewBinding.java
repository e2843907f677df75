/*
 * Looks up the holder's two views inside the item view and assigns them to its fields, and unbind
 * later sets both fields and the stored target back to null. Construction must come first, and
 * unbind works once; a second call finds target already null and throws IllegalStateException.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class HomeStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeStatusAdapter.ViewHolder target;

  public HomeStatusAdapter$ViewHolder_ViewBinding(HomeStatusAdapter.ViewHolder target, View source
  ) {
    this.target = target;

    target.iv_step = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'iv_step'", ImageView.class);
    target.view_shape = Utils.findRequiredView(source, R.id.view_shape, "field 'view_shape'");
  }

  @Override
  public void unbind() {
    HomeStatusAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_step = null;
    target.view_shape = null;
  }
}
