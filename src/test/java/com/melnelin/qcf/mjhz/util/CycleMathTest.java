/*
 * Checks the date and cycle arithmetic in CommonUtil and DataUtils under Robolectric. It covers
 * day gaps, parsing and formatting with and without leading zeros, and stepping and day lists
 * across a New York DST change. It also checks the per-day pregnancy rate a CardItem receives for
 * cycle windows of 1 to 10 days, and that a pro deadline already past leaves isVip false. The
 * default time zone is changed inside a test and put back after each one.
 */
package com.melnelin.qcf.mjhz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnelin.qcf.mjhz.bean.CardItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CycleMathTest {

    /**
     * Captured when the test instance is made, before any test changes it, so restoreZone can put
     * it back and later tests don't run in New York time.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void datesCountAndStepAlikeInBothFormsAcrossDst() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // 2024-03-10 has 23 hours there, 2024-11-03 has 25.
        assertEquals(30, CommonUtil.getGapCount("2024-3-1", "2024-03-31"));
        // The sign follows the argument order, and March 10 to November 10 is
        // 31+30+31+30+31+31+30+31 = 245 days, with both DST shifts inside the span.
        assertEquals(-245, CommonUtil.getGapCount("2024-11-10", "2024-3-10"));
        assertEquals(CommonUtil.getStringToDate("2024-03-10"), CommonUtil.getStringToDate("2024-3-10"));
        assertEquals("2024-03-11", CommonUtil.getDateToString(CommonUtil.getStringToDate("2024-3-11")));

        String today = CommonUtil.getDateToString(System.currentTimeMillis());
        // The one-argument getGapCount measures from today, so today is 0 and a date three days
        // ahead is -3.
        assertEquals(0, CommonUtil.getGapCount(CommonUtil.transDate(today)));
        assertEquals(-3, CommonUtil.getGapCount(CommonUtil.getDateAfter(today, 3)));

        assertEquals("2024-01-02", CommonUtil.getDateAfter("2023-12-30", 3));
        // Stepping back one day from March 1, 2024 lands on February 29 because 2024 is a leap
        // year.
        assertEquals("2024-02-29", CommonUtil.getDateAfter("2024-3-1", -1));
        assertEquals("2024-11-04", CommonUtil.getDateAfter("2024-11-3", 1));
        assertEquals(Arrays.asList("2024-02-28", "2024-02-29", "2024-03-01"), CommonUtil.getDays("2024-2-28", "2024-03-01"));
    }

    @Test
    public void windowPeakFallsOnTheOvulationDateForEveryWindowLength() {
        int period = 5;
        for (int length = 1; length <= 10; length++) {
            // For period 5 the cycle runs from 15 to 24; for example, length 4 gives cycle 5 + 9 +
            // 4 = 18.
            int cycle = period + 9 + length;
            for (int day = 1; day <= length; day++) {
                // Each pair gets its own date, length * 10 + day days after March 1, from 11 up to
                // 110, so no two iterations share a date.
                String date = CommonUtil.getDateAfter("2024-3-1", length * 10 + day);
                CardItem item = new CardItem();
                DataUtils.calculatePregnancy(date, item, cycle, period, day);
                // A rate from 83 to 87 counts as the peak, and it must appear exactly on the days
                // isOvulationDate names, for every window length.
                boolean peak = item.getPregnancy() >= 83 && item.getPregnancy() <= 87;
                assertEquals("length " + length + " day " + day, DataUtils.isOvulationDate(cycle, period, day), peak);
            }
        }
        // Days past the row take its last rate; a gap outside 10..19 sets nothing.
        CardItem late = new CardItem();
        DataUtils.calculatePregnancy("2024-5-9", late, 21, 5, 9);
        assertEquals(CommonUtil.getOvulationRate("2024-05-09", 30), late.getPregnancy());
        CardItem none = new CardItem();
        DataUtils.calculatePregnancy("2024-5-9", none, 14, 5, 1);
        assertEquals(0, none.getPregnancy());

        assertTrue(DataUtils.isOvulationDate(28, 5, 6));
        assertFalse(DataUtils.isOvulationDate(28, 5, 5));
        assertFalse(DataUtils.isOvulationDate(14, 5, 1));
    }

    @Test
    public void anExpiredRewardIsNoLongerPro() {
        // A deadline one millisecond in the past must already count as expired.
        PreferenceUtil.put("proTime", System.currentTimeMillis() - 1);
        assertFalse(CommonUtil.isVip());
    }
}
