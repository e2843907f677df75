/*
 * Connects MainActivity's two wheel fields and its next button to the views of an inflated layout,
 * and undoes that in unbind. The constructor looks up every view by id and routes the button's
 * click to onViewClicked; unbind clears the same fields and listener and can run only once per
 * binding.
 */
package com.melnelin.qcf.mjhz;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.widget.WheelPicker;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View viewBtnMainNext;

    public MainActivity_ViewBinding(MainActivity target) {
        // Searches the window's decor view, so the content layout must already be set, or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.wp_cycle = Utils.findRequiredViewAsType(source, R.id.wp_cycle, "field 'wp_cycle'", WheelPicker.class);
        target.wp_period = Utils.findRequiredViewAsType(source, R.id.wp_period, "field 'wp_period'", WheelPicker.class);
        view = Utils.findRequiredView(source, R.id.btn_main_next, "method 'onViewClicked'");
        viewBtnMainNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wp_cycle = null;
        target.wp_period = null;

        viewBtnMainNext.setOnClickListener(null);
        viewBtnMainNext = null;
    }
}
