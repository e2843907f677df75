/*
 * Connects NoticeActivity's fields to its layout. The dot row, the ViewPager and the title text
 * are looked up and type-checked, and the back image is stored and also given a debounced listener
 * that calls onViewClicked. The back view is kept here so that unbind can remove its listener
 * after nulling the four activity fields. Calling unbind twice throws IllegalStateException.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    private View view7f0a01a1;

    public NoticeActivity_ViewBinding(NoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
        this.target = target;

        View view;
        target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
        target.vp_skill = Utils.findRequiredViewAsType(source, R.id.vp_skill, "field 'vp_skill'", ViewPager.class);
        // The description names both the field and the method, so the exception thrown for a
        // missing view points at both uses of this id.
        view = Utils.findRequiredView(source, R.id.iv_skill_back, "field 'iv_skill_back' and method 'onViewClicked'");
        target.iv_skill_back = Utils.castView(view, R.id.iv_skill_back, "field 'iv_skill_back'", ImageView.class);
        view7f0a01a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title is looked up last, but the activity reads it only in the page listener, so it
        // is in place well before any page change.
        target.tv_notice_title = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tv_notice_title'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_point_group = null;
        target.vp_skill = null;
        target.iv_skill_back = null;
        target.tv_notice_title = null;

        view7f0a01a1.setOnClickListener(null);
        view7f0a01a1 = null;
    }
}
