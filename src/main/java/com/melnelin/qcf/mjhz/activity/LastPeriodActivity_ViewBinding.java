/*
 * Binds a LastPeriodActivity's continue button and wheel picker to its fields, and routes
 * debounced button clicks to onViewClicked. unbind nulls both fields and detaches the button's
 * listener, and it throws if called twice.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.widget.WheelPicker;

public class LastPeriodActivity_ViewBinding implements Unbinder {
    private LastPeriodActivity target;

    private View btnContinueViewRef;

    public LastPeriodActivity_ViewBinding(LastPeriodActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The button is bound before the picker, so a missing wheelpicker id throws after btn_continue
     * and its listener are already set.
     */
    public LastPeriodActivity_ViewBinding(final LastPeriodActivity target, View source) {
        this.target = target;

        View view;
        // The view is fetched once and cast to Button for the field. The same instance gets the
        // listener and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onViewClicked'");
        target.btn_continue = Utils.castView(view, R.id.btn_continue, "field 'btn_continue'", Button.class);
        btnContinueViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.wheelpicker = Utils.findRequiredViewAsType(source, R.id.wheelpicker, "field 'wheelpicker'", WheelPicker.class);
    }

    @Override
    public void unbind() {
        // target is nulled first, so a second unbind fails at the guard.
        LastPeriodActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_continue = null;
        target.wheelpicker = null;

        btnContinueViewRef.setOnClickListener(null);
        btnContinueViewRef = null;
    }
}
