/*
 * Builds a CalendarView in code with SingleMonthView as its month_view attribute and marks
 * 2030-05-15 as a scheme day. It lays the view out 700 px wide and draws it into an ARGB bitmap
 * with native graphics to check pixels. It then sends a down and up touch on that cell, and the
 * select listener must get one click with day 15 and scheme "0-1". The last period date is set
 * both in preferences and in AppConstant before the view is made.
 */
package com.melnelin.qcf.mjhz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The month calendar draws its marks through SingleMonthView and reports a tapped day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleMonthViewTest {

    @Test
    public void drawsMarkedDayAndReportsTap() {
        PreferenceUtil.put("lastDate", "2030-05-01");
        AppConstant.logLastDate = "2030-05-01";
        AppConstant.logCycleLenght = 28;
        // Passing the month view class as an attribute makes CalendarView create SingleMonthView
        // itself, as it would from a layout file.
        CalendarView calendarView = new CalendarView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.month_view, SingleMonthView.class.getName()).build());
        Calendar period = CommonUtil.getSchemeCalendar(2030, 5, 15, 0xFFFD2172, "0-1", false);
        calendarView.setSchemeDate(Collections.singletonMap(period.toString(), period));
        calendarView.setWeekBarVisibility();
        calendarView.scrollToCalendar(2030, 5, 1);
        List<Calendar> taps = new ArrayList<>();
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only taps are expected, and a select that arrives with isClick false fails the
                // test here.
                assertTrue(isClick);
                taps.add(calendar);
            }
        });
        // An exact width of 700 makes each of the 7 columns 100 px; the unspecified height lets
        // the view choose its own from its rows.
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendarView.layout(0, 0, 700, calendarView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(700, calendarView.getHeight(), Bitmap.Config.ARGB_8888);
        calendarView.draw(new Canvas(bitmap));

        // 2030-05-15 is the Wednesday (column 3) of the third row; the 16th beside it has no mark.
        int cellWidth = 700 / 7;
        // Integer math: height / 6 is one row, and times 5 / 2 gives the middle of the third row;
        // a 600 px view gives 100 * 5 / 2 = 250.
        int middle = calendarView.getHeight() / 6 * 5 / 2;
        // x = 3 * 100 + 5 = 305 lies just inside the Wednesday cell, where the scheme fill must
        // show; 405 in the next cell must stay fully transparent (0).
        assertEquals(0xFFFD2172, bitmap.getPixel(3 * cellWidth + 5, middle));
        assertEquals(0, bitmap.getPixel(4 * cellWidth + 5, middle));

        long now = SystemClock.uptimeMillis();
        // Both events hit the cell's centre, 3.5 * 100 = 350, with the same timestamps, so the
        // view treats them as a single tap.
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 3.5f * cellWidth, middle, 0));
        calendarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 3.5f * cellWidth, middle, 0));
        assertEquals(1, taps.size());
        assertEquals(15, taps.get(0).getDay());
        assertEquals("0-1", taps.get(0).getScheme());
    }
}
