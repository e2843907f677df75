/*
 * Binds MessageTextView's tv_content by looking up R.id.tv_content in the source view and
 * assigning it to the target. unbind clears that field and throws if it is called a second time.
 */
package com.melnelin.qcf.mjhz.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class MessageTextView_ViewBinding implements Unbinder {
  private MessageTextView target;

  @UiThread
  public MessageTextView_ViewBinding(MessageTextView target) {
    // Uses the target itself as the view to search, which is the case ButterKnife.bind(this) takes
    // for MessageTextView.
    this(target, target);
  }

  @UiThread
  public MessageTextView_ViewBinding(MessageTextView target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
