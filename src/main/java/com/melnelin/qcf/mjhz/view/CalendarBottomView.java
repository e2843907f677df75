/*
 * Shows a percentage, a date, an estimate and an unlock button, and switches between a full view
 * and a locked view depending on CommonUtil.isVip(). updateData saves the latest percent in a
 * field, so a later updateVip call can reveal it once the user becomes VIP without the caller
 * passing it again. Every update method returns early while tv_estimated is null, so calls made
 * before binding or after unbinding change nothing.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.CommonUtil;

public class CalendarBottomView extends ConstraintLayout {
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_estimated)
    TextView tv_estimated;
    @BindView(R.id.tv_unlock)
    TextView tv_unlock;
    /**
     * Last percent text passed to updateData. It is shown only for VIP users and starts empty, so
     * a VIP who has no data yet sees a blank percent.
     */
    private String percent = "";

    public CalendarBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout must be inflated before ButterKnife.bind, because binding looks up these
        // child views by id inside it and throws if any is missing.
        LayoutInflater.from(context).inflate(R.layout.view_calendar_bottom, this);
        ButterKnife.bind(this);
    }

    /**
     * Takes CalendarConceiveView.ClickCallBack rather than this class's own ClickCallBack; a null
     * callback makes the unlock button do nothing.
     */
    public void setClick(final CalendarConceiveView.ClickCallBack clickCallBack) {
        tv_unlock.setOnClickListener(v -> {
            if (clickCallBack != null) {
                clickCallBack.OnClick();
            }
        });
    }

    /**
     * Re-applies the VIP state alone. A VIP gets the unlock button hidden, the date shown and the
     * stored percent restored; anyone else gets the unlock button, a hidden date and the masked
     * text "?  %".
     */
    public void updateVip() {
        if (tv_estimated == null) {
            return;
        }
        if (CommonUtil.isVip()) {
            Log.e("312131312", "showGoPro: 2");
            tv_unlock.setVisibility(GONE);
            tv_date.setVisibility(VISIBLE);
            tv_percent.setText(percent);
        } else {
            Log.e("312131312", "showGoPro: 3");
            tv_unlock.setVisibility(VISIBLE);
            tv_date.setVisibility(GONE);
            tv_percent.setText("?  %");
        }
    }

    /**
     * A null argument leaves the matching text unchanged. Non-VIP users still have their percent
     * saved behind the mask, e.g. updateData("30%", null, null) followed by updateVip() after
     * upgrading shows "30%".
     */
    public void updateData(String percent, String date, String estimated) {
        if (tv_estimated == null) {
            return;
        }
        if (estimated!=null)
            tv_estimated.setText(estimated);
        if (date!=null)
            tv_date.setText(date);
        if (CommonUtil.isVip()) {
            Log.e("312131312", "showGoPro: 4");
            tv_unlock.setVisibility(GONE);
            tv_date.setVisibility(VISIBLE);
            if (percent!=null) {
                this.percent = percent;
                tv_percent.setText(percent);
            }
        } else {
            Log.e("312131312", "showGoPro: 5");
            if (percent!=null){
                this.percent = percent;
            }
            tv_unlock.setVisibility(VISIBLE);
            tv_date.setVisibility(GONE);
            tv_percent.setText("?  %");
        }
    }

    /**
     * Type 0 gives red, types 1 and 3 share the ovulation color and type 2 gives normal; any other
     * value keeps the current color.
     */
    public void updateColor(int type) {
        if (tv_estimated == null) {
            return;
        }
        if (type == 0) {
            tv_estimated.setTextColor(getResources().getColor(R.color.home_text_red));
        } else if (type == 1) {
            tv_estimated.setTextColor(getResources().getColor(R.color.home_text_ovulation));
        } else if (type == 2) {
            tv_estimated.setTextColor(getResources().getColor(R.color.home_text_normal));
        } else if (type == 3) {
            tv_estimated.setTextColor(getResources().getColor(R.color.home_text_ovulation));
        }
    }

    public interface ClickCallBack {
        void OnClick();
    }
}
