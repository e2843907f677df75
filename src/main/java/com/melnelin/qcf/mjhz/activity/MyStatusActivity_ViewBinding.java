/*
 * Wires a MyStatusActivity to its layout. The back image is stored in a field and also gets a
 * click listener, three text views are stored, and the last, cycle and period rows only forward
 * clicks. Every listener calls the same onViewClicked, which has to tell the sources apart by the
 * view passed in. The four clickable views are kept in this object's fields so that unbind can
 * detach their listeners after nulling the activity's fields; a second unbind throws
 * IllegalStateException.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class MyStatusActivity_ViewBinding implements Unbinder {
    private MyStatusActivity target;

    private View view7f0a01a3;
    private View view7f0a028a;
    private View view7f0a0280;
    private View view7f0a0292;

    public MyStatusActivity_ViewBinding(MyStatusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyStatusActivity_ViewBinding(final MyStatusActivity target, View source) {
        this.target = target;

        View view;
        // This view is needed both as a field and as a click source, so the plain lookup supplies
        // the View for the listener and castView then checks that it really is an ImageView before
        // storing it.
        view = Utils.findRequiredView(source, R.id.iv_status_back, "field 'iv_status_back' and method 'onViewClicked'");
        target.iv_status_back = Utils.castView(view, R.id.iv_status_back, "field 'iv_status_back'", ImageView.class);
        view7f0a01a3 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier dispatched click
        // is still pending, so a quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_my_status_last = Utils.findRequiredViewAsType(source, R.id.tv_my_status_last, "field 'tv_my_status_last'", TextView.class);
        target.tv_my_status_cycle = Utils.findRequiredViewAsType(source, R.id.tv_my_status_cycle, "field 'tv_my_status_cycle'", TextView.class);
        target.tv_my_status_period = Utils.findRequiredViewAsType(source, R.id.tv_my_status_period, "field 'tv_my_status_period'", TextView.class);
        // The three rows have no field in the activity; they are looked up only to attach
        // listeners, and their references live only in this object.
        view = Utils.findRequiredView(source, R.id.rl_last, "method 'onViewClicked'");
        view7f0a028a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cycle, "method 'onViewClicked'");
        view7f0a0280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_period, "method 'onViewClicked'");
        view7f0a0292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyStatusActivity target = this.target;
        // Clearing target before anything else is what makes a repeated unbind fail fast instead
        // of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_status_back = null;
        target.tv_my_status_last = null;
        target.tv_my_status_cycle = null;
        target.tv_my_status_period = null;

        view7f0a01a3.setOnClickListener(null);
        view7f0a01a3 = null;
        view7f0a028a.setOnClickListener(null);
        view7f0a028a = null;
        view7f0a0280.setOnClickListener(null);
        view7f0a0280 = null;
        view7f0a0292.setOnClickListener(null);
        view7f0a0292 = null;
    }
}
