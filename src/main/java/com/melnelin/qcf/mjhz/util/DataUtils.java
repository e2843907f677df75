package com.melnelin.qcf.mjhz.util;

import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Cycle rules shared by the home and calendar tabs, the same as the private copies in HomeFragment
 * and HomeActivity.
 */
public class DataUtils {

    /**
     * Rates of a medium-cycle window, one row per window length cycle - period - 9 (1 to 10), one
     * entry per window day. The 85 peak sits on the day isOvulationDate returns true for; the two
     * must change together. A day outside the row takes its last rate.
     */
    private static final int[][] WINDOW_RATES = {
            {85},
            {85, 75},
            {85, 75, 60},
            {85, 75, 60, 45},
            {85, 75, 60, 45, 30},
            {75, 85, 75, 60, 45, 30},
            {30, 75, 85, 75, 60, 45, 30},
            {30, 52, 75, 85, 75, 60, 45, 30},
            {30, 45, 60, 75, 85, 75, 60, 45, 30},
            {30, 41, 52, 63, 75, 85, 75, 60, 45, 30}};

    /** Sets the item's rate for window day dayCycle; other window lengths leave it unchanged. */
    public static void calculatePregnancy(String date, CardItem cardItem, int cycleLength, int periodLength, int dayCycle) {
        int length = cycleLength - periodLength - 9;
        if (length < 1 || length > WINDOW_RATES.length) {
            return;
        }
        int[] rates = WINDOW_RATES[length - 1];
        int rate = dayCycle >= 1 && dayCycle <= rates.length ? rates[dayCycle - 1] : rates[rates.length - 1];
        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, rate));
    }

    /**
     * The home's rule for a cycle's fertile window: {days from the cycle start to its first day,
     * its length}. More than 19 days after the period give 10 days that end 10 days before the
     * next start; 10 to 19 give the days right after the period but the last 9; fewer give none
     * (length 0).
     */
    public static int[] fertileWindow(int cycleLength, int periodLength) {
        int rest = cycleLength - periodLength;
        if (rest > 19) {
            return new int[]{cycleLength - 19, 10};
        }
        return new int[]{periodLength, Math.max(0, rest - 9)};
    }

    /**
     * Whether window day `day` is the ovulation date: day 6 when cycle - period is over 19; for 10
     * to 19 the peak day of the rate table; never for 9 or less.
     */
    public static boolean isOvulationDate(int cycleLength, int nowPeriod, int day) {
        int gap = cycleLength - nowPeriod;
        if (gap > 19) {
            return day == 6;
        }
        if (gap <= 9) {
            return false;
        }
        int length = gap - 9;
        if (length == 1) {
            return true;
        }
        if (length <= 5) {
            return day == 1;
        }
        return day == length - 4;
    }

    /**
     * The history cycle start nearest on or before date, looking back under 100 days; "" when none.
     * On a tie the earlier row is kept.
     */
    public static String getNearLastDate(String date) {
        String nearLastMonth = "";
        List<HistogramBean> beans = DataSupport.findAll(HistogramBean.class);
        int minValue = 100;
        for (HistogramBean bean : beans) {
            int gap = CommonUtil.getGapCount(bean.getMonth(), date);
            if (gap >= 0 && gap < minValue) {
                minValue = gap;
                nearLastMonth = bean.getMonth();
            }
        }
        return nearLastMonth;
    }
}
