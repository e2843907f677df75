/*
 * Finds AboutActivity's version label and back icon by id, sends back-icon clicks to
 * onViewClicked, and in unbind clears both again.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * Kept so unbind can detach the listener, which holds the activity.
     */
    private View viewIvAboutBack;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Looks in the decor view, so the content layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.tv_about_version = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tv_about_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_about_back, "method 'onViewClicked'");
        viewIvAboutBack = view;
        // The debouncing listener drops a click that arrives before its posted re-enable runs, so
        // a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_about_version = null;

        viewIvAboutBack.setOnClickListener(null);
        viewIvAboutBack = null;
    }
}
