/*
 * Places a marker along a bar that is split into four weighted segments. updateDate sets the
 * marker's horizontal bias from the current day and the total number of days. It also sets each
 * segment's LinearLayout weight, so the segments share space in the ratio t1:t2:t3:t4.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;

public class HomePeriodView extends ConstraintLayout {

    @BindView(R.id.view_1)
    View view_1;
    @BindView(R.id.view_2)
    View view_2;
    @BindView(R.id.view_3)
    View view_3;
    @BindView(R.id.view_4)
    View view_4;
    @BindView(R.id.view_circle)
    View view_circle;

    public HomePeriodView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_home_period, this);
        ButterKnife.bind(this);
    }

    public void updateDate(int date, int totalDate, int t1, int t2, int t3, int t4) {
        if (view_circle == null) {
            return;
        }
        // The casts assume view_circle sits in a ConstraintLayout and view_1..view_4 in a
        // LinearLayout; any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams params = (LayoutParams) view_circle.getLayoutParams();
        // The bias runs from 0 to 1 as date runs from 0 to totalDate - 1. For example, date 14
        // with totalDate 29 gives 14/28 = 0.5, the centre. A totalDate of 1 makes this a float
        // division by zero.
        params.horizontalBias = (float) date / (float) (totalDate - 1);
        // Setting the params back is what makes the new bias take effect in layout.
        view_circle.setLayoutParams(params);

        LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) view_1.getLayoutParams();
        // For example, weights 5, 9, 1 and 13 share the segments' space in the ratio 5:9:1:13.
        params_1.weight = t1;
        view_1.setLayoutParams(params_1);

        LinearLayout.LayoutParams params_2 = (LinearLayout.LayoutParams) view_2.getLayoutParams();
        params_2.weight = t2;
        view_2.setLayoutParams(params_2);

        LinearLayout.LayoutParams params_3 = (LinearLayout.LayoutParams) view_3.getLayoutParams();
        params_3.weight = t3;
        view_3.setLayoutParams(params_3);

        LinearLayout.LayoutParams params_4 = (LinearLayout.LayoutParams) view_4.getLayoutParams();
        params_4.weight = t4;
        view_4.setLayoutParams(params_4);
    }

}
