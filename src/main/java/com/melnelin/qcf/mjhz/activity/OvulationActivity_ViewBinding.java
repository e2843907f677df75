/*
 * Fills OvulationActivity's four result labels and its back icon from the layout by id, sends
 * back-icon clicks to onViewClicked, and nulls all of them in unbind.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class OvulationActivity_ViewBinding implements Unbinder {
    private OvulationActivity target;

    /**
     * Only the back icon gets a listener; the labels are display-only, so just this view is kept
     * for unbind.
     */
    private View viewIvOvulationBack;

    public OvulationActivity_ViewBinding(OvulationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OvulationActivity_ViewBinding(final OvulationActivity target, View source) {
        this.target = target;

        // Each lookup throws at once if its id is missing or of the wrong type, naming the field
        // in the message.
        View view;
        target.tv_ovulation_window = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_window, "field 'tv_ovulation_window'", TextView.class);
        target.tv_ovulation_day = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_day, "field 'tv_ovulation_day'", TextView.class);
        target.tv_ovulation_chance = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_chance, "field 'tv_ovulation_chance'", TextView.class);
        target.tv_ovulation_due = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_due, "field 'tv_ovulation_due'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_ovulation_back, "method 'onViewClicked'");
        viewIvOvulationBack = view;
        // The anonymous listener captures the final target, so the activity stays reachable from
        // the view until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OvulationActivity target = this.target;
        // Fails on a second call rather than clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_ovulation_window = null;
        target.tv_ovulation_day = null;
        target.tv_ovulation_chance = null;
        target.tv_ovulation_due = null;

        viewIvOvulationBack.setOnClickListener(null);
        viewIvOvulationBack = null;
    }
}
