/*
 * Seeds a cycle whose first day was three days ago, then checks the fertile window on
 * AddPotatoSoilActivity and the ovulation details on OvulationActivity, both drawn from the
 * preferences the test writes. The expected strings are built with CommonUtil's formatters, so the
 * test fixes the dates and not the wording.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens behind the home's reward unlocks: the next fertile window and its ovulation day. */
@RunWith(RobolectricTestRunner.class)
public class OvulationActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showTheNextWindowAndItsOvulationDay() {
        String today = CommonUtil.getDateToString(System.currentTimeMillis());
        // Day 4 of a 28-day cycle with a 5-day period: the window is cycle days 10 to 19.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(today, -3));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        PreferenceUtil.put("nowPeriodLength", 5);
        // Cycle day 10 is lastDate plus 9, which is today minus 3 plus 9, or today plus 6. Day 19
        // is today plus 15.
        String first = CommonUtil.getDateAfter(today, 6);
        String last = CommonUtil.getDateAfter(today, 15);
        String window = CommonUtil.transMonthToEnglish(first) + " - " + CommonUtil.transMonthToEnglish(last);

        AddPotatoSoilActivity fertile = Robolectric.buildActivity(AddPotatoSoilActivity.class).setup().get();
        assertEquals(window, text(fertile, R.id.tv_potato_window));

        // The lastOvDate extra carries the window's last day.
        Intent intent = new Intent().putExtra("lastOvDate", last);
        OvulationActivity ovulation = Robolectric.buildActivity(OvulationActivity.class, intent).setup().get();
        // today plus 11 is lastDate plus 14, day 15 of the cycle.
        String day = CommonUtil.getDateAfter(today, 11);
        assertEquals(window, text(ovulation, R.id.tv_ovulation_window));
        assertEquals(CommonUtil.transRecordTitleDayToEnglish(day), text(ovulation, R.id.tv_ovulation_day));
        assertEquals(CommonUtil.getOvulationRate(day, 85) + " %", text(ovulation, R.id.tv_ovulation_chance));
        // The due date is 266 days after the ovulation day.
        assertEquals(CommonUtil.transTodayDate2(CommonUtil.getDateAfter(day, 266)), text(ovulation, R.id.tv_ovulation_due));
    }
}
