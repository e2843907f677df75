/*
 * Shows a conceive date and two buttons, and picks which are visible from CommonUtil.isVip() and
 * an isHome flag. update stores isHome and sets the date text; updateVip reuses the stored flag
 * but does not set a date. For that reason update should run first for the home button and the
 * date to appear correctly. Both methods return early while tv_unlock is null.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.CommonUtil;

public class CalendarConceiveView extends ConstraintLayout {
    private Context context;

    @BindView(R.id.tv_view_calendar_conceive_date)
    TextView tv_view_calendar_conceive_date;
    @BindView(R.id.tv_unlock)
    TextView tv_unlock;
    @BindView(R.id.tv_view_two)
    TextView tv_view_two;
    /**
     * Set only by update and false until then, so calling updateVip before update hides
     * tv_view_two even for VIP users.
     */
    private boolean isHome;


    public CalendarConceiveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_calendar_conceive, this);
        ButterKnife.bind(this);
    }

    /**
     * The first callback goes to the unlock button and the second to tv_view_two; either may be
     * null.
     */
    public void setClick(final ClickCallBack clickCallBack, final ClickCallBack clickCallBack1) {
        tv_unlock.setOnClickListener(v -> {
            if (clickCallBack != null) {
                clickCallBack.OnClick();
            }
        });
        tv_view_two.setOnClickListener(v -> {
            if (clickCallBack1 != null) {
                clickCallBack1.OnClick();
            }
        });
    }

    /**
     * For a VIP, tv_view_two shows only when isHome is set, unlock is hidden and the date is shown
     * with whatever text it already has. For anyone else only the unlock button is visible.
     */
    public void updateVip() {
        if (tv_unlock == null) {
            return;
        }
        if (CommonUtil.isVip()) {
            if (isHome) {
                tv_view_two.setVisibility(VISIBLE);
            } else {
                tv_view_two.setVisibility(GONE);
            }
            tv_unlock.setVisibility(GONE);
            tv_view_calendar_conceive_date.setVisibility(VISIBLE);
        } else {
            tv_view_two.setVisibility(GONE);
            tv_unlock.setVisibility(VISIBLE);
            tv_view_calendar_conceive_date.setVisibility(GONE);
        }
    }

    public void update(boolean isHome, final String date) {
        // Stored before the null check, so the flag is kept even when the views are not bound.
        this.isHome = isHome;
        if (tv_unlock == null) {
            return;
        }
        if (CommonUtil.isVip()) {
            if (isHome) {
                tv_view_two.setVisibility(VISIBLE);
            } else {
                tv_view_two.setVisibility(GONE);
            }
            tv_unlock.setVisibility(GONE);
            // The date text is set only for VIP users; a non-VIP call leaves the old text in
            // place, hidden.
            tv_view_calendar_conceive_date.setText(date);
            tv_view_calendar_conceive_date.setVisibility(VISIBLE);
        } else {
            tv_view_two.setVisibility(GONE);
            tv_unlock.setVisibility(VISIBLE);
            tv_view_calendar_conceive_date.setVisibility(GONE);
        }
    }

    public interface ClickCallBack {
        void OnClick();
    }

}
