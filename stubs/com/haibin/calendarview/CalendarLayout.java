// Small replacement of the unavailable com.haibin.calendarview library: the layout that folds its CalendarView to a week strip.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A vertical layout holding a CalendarView, shown as a month page (expanded) or as the selected day's week (shrunk). */
public class CalendarLayout extends LinearLayout {

    private boolean mOnlyMonth;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void shrink() {
        if (!mOnlyMonth) {
            setWeekMode(this, true);
        }
    }

    public void expand() {
        setWeekMode(this, false);
    }

    /** Shows the month page from now on; shrink() no longer folds it. */
    public void setModeOnlyMonthView() {
        mOnlyMonth = true;
        expand();
    }

    private static void setWeekMode(ViewGroup group, boolean weekMode) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                ((CalendarView) child).setWeekMode(weekMode);
            } else if (child instanceof ViewGroup) {
                setWeekMode((ViewGroup) child, weekMode);
            }
        }
    }
}
