/*
 * Binds MessageView's rc_message by looking up R.id.rc_message in the source view and assigning it
 * to the target. unbind clears that field and throws if it is called a second time.
 */
package com.melnelin.qcf.mjhz.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class MessageView_ViewBinding implements Unbinder {
  private MessageView target;

  @UiThread
  public MessageView_ViewBinding(MessageView target) {
    // Uses the target itself as the view to search, which matches the ButterKnife.bind(this) call
    // in MessageView.
    this(target, target);
  }

  @UiThread
  public MessageView_ViewBinding(MessageView target, View source) {
    this.target = target;

    target.rc_message = Utils.findRequiredViewAsType(source, R.id.rc_message, "field 'rc_message'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_message = null;
  }
}
