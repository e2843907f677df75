/*
 * Binds PasswordActivity's code-entry widget, prompt text, tip text and back image by id, checking
 * each one's type. The back image also gets a debounced listener that calls onViewClicked. The
 * activity's initView reads these fields directly, so they have to be filled before it runs.
 * unbind nulls all four fields and detaches the listener, and a second call throws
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
import com.melnelin.qcf.mjhz.widget.VerificationCodeView;

public class PasswordActivity_ViewBinding implements Unbinder {
    private PasswordActivity target;

    private View view7f0a0190;

    public PasswordActivity_ViewBinding(PasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view with this id is missing or is not a
        // VerificationCodeView, so a mismatch in the layout shows up at bind time.
        target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);
        target.tv_create_pwd = Utils.findRequiredViewAsType(source, R.id.tv_create_pwd, "field 'tv_create_pwd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_pwd_back, "field 'iv_pwd_back' and method 'onViewClicked'");
        target.iv_pwd_back = Utils.castView(view, R.id.iv_pwd_back, "field 'iv_pwd_back'", ImageView.class);
        view7f0a0190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_pwd_tip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'tv_pwd_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verificationcodeview = null;
        target.tv_create_pwd = null;
        target.iv_pwd_back = null;
        target.tv_pwd_tip = null;

        // The listener is detached through this object's own saved reference, because the
        // activity's iv_pwd_back field was already nulled a few lines above.
        view7f0a0190.setOnClickListener(null);
        view7f0a0190 = null;
    }
}
