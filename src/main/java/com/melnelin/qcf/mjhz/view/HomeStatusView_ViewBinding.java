/*
 * Looks up HomeStatusView's seven child views by id in a source view, checking each against its
 * field type, and clears them on unbind. The target-only constructor uses the view as its own
 * source. That works because HomeStatusView's constructor inflates its layout before binding.
 */
package com.melnelin.qcf.mjhz.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class HomeStatusView_ViewBinding implements Unbinder {
  private HomeStatusView target;

  public HomeStatusView_ViewBinding(HomeStatusView target) {
    this(target, target);
  }

  public HomeStatusView_ViewBinding(HomeStatusView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of the seven fails at once.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cr_select_type = Utils.findRequiredViewAsType(source, R.id.cr_select_type, "field 'cr_select_type'", RecyclerView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.csl_data = Utils.findRequiredViewAsType(source, R.id.csl_data, "field 'csl_data'", ConstraintLayout.class);
    target.rc_data = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rc_data'", RecyclerView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    target.tv_more_and_revise = Utils.findRequiredViewAsType(source, R.id.tv_more_and_revise, "field 'tv_more_and_revise'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeStatusView target = this.target;
    // A second unbind throws instead of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    // With cr_select_type null, updateVip and setType return early; setClick has no such check and
    // still reaches the adapter.
    target.cr_select_type = null;
    target.tv_type = null;
    target.csl_data = null;
    target.rc_data = null;
    target.tv_note = null;
    target.tv_more_and_revise = null;
  }
}
