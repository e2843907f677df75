/*
 * Finds the fertile-window label and back icon of AddPotatoSoilActivity by id, routes back-icon
 * clicks to onViewClicked, and releases both in unbind.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class AddPotatoSoilActivity_ViewBinding implements Unbinder {
    private AddPotatoSoilActivity target;

    private View viewIvPotatoBack;

    public AddPotatoSoilActivity_ViewBinding(AddPotatoSoilActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddPotatoSoilActivity_ViewBinding(final AddPotatoSoilActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks tv_potato_window or it is not a TextView, rather than leaving
        // the field null for initView.
        target.tv_potato_window = Utils.findRequiredViewAsType(source, R.id.tv_potato_window, "field 'tv_potato_window'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_potato_back, "method 'onViewClicked'");
        viewIvPotatoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddPotatoSoilActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above instead of
        // touching the views again.
        this.target = null;

        target.tv_potato_window = null;

        // Detaching the listener drops its reference to the activity.
        viewIvPotatoBack.setOnClickListener(null);
        viewIvPotatoBack = null;
    }
}
