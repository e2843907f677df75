/*
 * Shows a modal progress dialog with an animated spinner and an optional message. Every
 * constructor runs init, which inflates view_progress and keeps its message TextView, so
 * setMessage can be called right after construction. The spinner starts when the window focus
 * changes, and onCreate narrows the dialog to 360dp on tablets.
 */
package com.melnelin.qcf.mjhz.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.OSUtil;

public class WaitDialog extends Dialog {

    private TextView messageTv;

    public WaitDialog(Context context) {
        super(context);
        init(context);
    }

    public WaitDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // Back presses cannot dismiss it, so the caller must dismiss it.
        setCancelable(false);
        // Android requires requestWindowFeature before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).
                inflate(R.layout.view_progress, null);
        messageTv = view.findViewById(R.id.waiting_tv);
        setContentView(view);
    }

    /**
     * 播放Progress dialog动画
     *
     * @param hasFocus 是否焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The spinner is started here, once the window exists; this runs on every focus change,
        // and start() has no effect while the animation is running.
        AnimationDrawable spinner
                = (AnimationDrawable) ((ImageView) findViewById(R.id.spinnerImageView)).getBackground();
        spinner.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 平板上dialog的宽度为360dp（仅当小于屏幕宽度时）
        if (OSUtil.isTablet()) {
            // The 360dp width is applied only when it is narrower than the screen; otherwise the
            // default width stays.
            int width = (int) OSUtil.dpToPixel(360);
            if (width < OSUtil.getScreenWidth()) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = width;
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 设置提示语
     * @param res 提示语的资源id
     */
    public void setMessage(int res) {
        messageTv.setText(res);
    }

    public void setMessage(String message) {
        if (null != messageTv) {
            messageTv.setText(message);
        }
    }
}
