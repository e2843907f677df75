/*
 * Binds the tip and bottom-tab views of a HomeTwoActivity and sends clicks on three tab containers
 * to its onViewClicked method. The radio buttons are bound only as fields and get no listener
 * here. Clicks come from the rl_main_* containers, which are never stored on the activity and are
 * held only for unbind to detach. unbind nulls the eight fields and removes the three listeners,
 * and it throws on a second call.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.widget.LightningView;

public class HomeTwoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, where null marks the bindings as cleared.
     */
    private HomeTwoActivity target;

    /**
     * The three tab containers that carry click listeners. The activity has no fields for them, so
     * these references are the only handle unbind has for detaching.
     */
    private View rlMainTwoViewRef;
    private View rlMainHomeViewRef;
    private View rlMainSettingViewRef;

    /**
     * Searches the full window decor view, which requires the activity's layout to be set already.
     */
    public HomeTwoActivity_ViewBinding(HomeTwoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any missing id, or lv_light not being a LightningView, makes ButterKnife throw
     * IllegalStateException, and binding stops at that lookup.
     */
    public HomeTwoActivity_ViewBinding(final HomeTwoActivity target, View source) {
        this.target = target;

        View view;
        target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.tv_main_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_tip, "field 'tv_main_tip'", TextView.class);
        target.rbt_main_home = Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
        target.rbt_main_two = Utils.findRequiredViewAsType(source, R.id.rbt_main_two, "field 'rbt_main_two'", RadioButton.class);
        target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
        // Listener-only binding: findRequiredView still fails if the id is absent, but no type is
        // checked because no field receives the view.
        view = Utils.findRequiredView(source, R.id.rl_main_two, "method 'onViewClicked'");
        rlMainTwoViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_home, "method 'onViewClicked'");
        rlMainHomeViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
        rlMainSettingViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears target first so any repeated call fails at the guard, then nulls the fields and
        // detaches the listeners.
        HomeTwoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lv_light = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.tv_main_tip = null;
        target.rbt_main_home = null;
        target.rbt_main_two = null;
        target.rbt_main_setting = null;

        rlMainTwoViewRef.setOnClickListener(null);
        rlMainTwoViewRef = null;
        rlMainHomeViewRef.setOnClickListener(null);
        rlMainHomeViewRef = null;
        rlMainSettingViewRef.setOnClickListener(null);
        rlMainSettingViewRef = null;
    }
}
