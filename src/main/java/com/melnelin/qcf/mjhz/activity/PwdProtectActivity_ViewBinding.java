/*
 * Connects PwdProtectActivity's switch label and change row fields plus three clickable views to
 * the layout, sending every click to onViewClicked, and releases all of them in unbind.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class PwdProtectActivity_ViewBinding implements Unbinder {
    private PwdProtectActivity target;

    /**
     * One held view per click target, each kept only so unbind can remove its listener.
     */
    private View viewRlPwdChange;
    private View viewIvPwdProtectBack;
    private View viewRlPwdSwitch;

    public PwdProtectActivity_ViewBinding(PwdProtectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PwdProtectActivity_ViewBinding(final PwdProtectActivity target, View source) {
        this.target = target;

        View view;
        target.tv_pwd_switch = Utils.findRequiredViewAsType(source, R.id.tv_pwd_switch, "field 'tv_pwd_switch'", TextView.class);
        // rl_pwd_change is both a field and a click target, so it is found once, cast for the
        // field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.rl_pwd_change, "field 'rl_pwd_change' and method 'onViewClicked'");
        // castView throws if the view is not a RelativeLayout, naming the field in the message.
        target.rl_pwd_change = Utils.castView(view, R.id.rl_pwd_change, "field 'rl_pwd_change'", RelativeLayout.class);
        viewRlPwdChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back icon and the switch row are click-only, so they fill no field.
        view = Utils.findRequiredView(source, R.id.iv_pwd_protect_back, "method 'onViewClicked'");
        viewIvPwdProtectBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pwd_switch, "method 'onViewClicked'");
        viewRlPwdSwitch = view;
        // All three listeners share onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PwdProtectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_pwd_switch = null;
        target.rl_pwd_change = null;

        // Listeners are removed because each one captures the activity.
        viewRlPwdChange.setOnClickListener(null);
        viewRlPwdChange = null;
        viewIvPwdProtectBack.setOnClickListener(null);
        viewIvPwdProtectBack = null;
        viewRlPwdSwitch.setOnClickListener(null);
        viewRlPwdSwitch = null;
    }
}
