/*
 * Binds a MessageActivity to its layout: it looks up the top image and the content layout by id,
 * stores them in the activity's fields, and sends clicks on the back view to onViewClicked. A
 * lookup throws if the view is missing or has the wrong type. unbind clears the fields and the
 * listener, and it throws if it is called a second time.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    private View view7f0a016e;

    public MessageActivity_ViewBinding(MessageActivity target) {
        // The one-argument form uses the window's decor view as the root, so it only finds views
        // after the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;
        target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
        target.llt_context = Utils.findRequiredViewAsType(source, R.id.llt_context, "field 'llt_context'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0a016e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_top = null;
        target.llt_context = null;

        view7f0a016e.setOnClickListener(null);
        view7f0a016e = null;
    }
}
