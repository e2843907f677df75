/*
 * Tests the calendar tab of HomeTwoActivity. It reuses HomeTwoFragmentTest's helpers to launch the
 * home with a given last start, cycle and period length, and to find tabs, text and mark colours.
 * open() switches to the tab and returns the CalendarFragment view. tap() turns a date into a
 * touch at its grid position, so it only works for days on today's month page. The tests cover day
 * marks, month navigation, the figures for a selected day, the cycle history list, and when the
 * record card may open a log.
 */
package com.melnelin.qcf.mjhz.fragment;

import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.OVULATION;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.PERIOD;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.TODAY;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.click;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.days;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.launch;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.markColour;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.monthDay;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.saveLog;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.tab;
import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The calendar tab, reached from the home through the bottom tab. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest extends LocalServerTest {

    private static View open(HomeTwoActivity activity) {
        activity.findViewById(R.id.rl_main_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's view is found by its class once the tab switch has been idled through.
        return tab(activity, CalendarFragment.class);
    }

    /** A tap on a day of the shown month page, which must be today's month. */
    private static void tap(View calendarTab, LocalDate day) {
        // Touches go straight to the view that days() returns, which draws the month's day cells.
        View days = days(calendarTab.findViewById(R.id.calendarView));
        // Grid index is the weekday of the 1st mod 7, making Sunday 0 (DayOfWeek runs Monday 1 to
        // Sunday 7), plus the day's offset from the 1st. If the 1st is a Wednesday (3), the 10th
        // gets 3 + 9 = 12, which is row 1, column 5.
        int index = TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + (int) (day.toEpochDay() - TODAY.withDayOfMonth(1).toEpochDay());
        // Aims at the centre of its cell in a 7-column, 6-row grid: column 5 of a 700-pixel-wide
        // view gives x = 5.5 * 100 = 550.
        float x = (index % 7 + 0.5f) * days.getWidth() / 7;
        float y = (index / 7 + 0.5f) * days.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap for the calendar's touch
        // handling.
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Jan.2027" */
    private static String monthTitle(LocalDate day) {
        // transTodayDate2 gives three dot-separated parts, and the month title keeps the first and
        // third.
        String[] parts = CommonUtil.transTodayDate2(day.toString()).split("\\.");
        return parts[0] + "." + parts[2];
    }

    /**
     * Runs with native graphics, unlike the other tests in this class.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthViewMarksPeriodAndOvulationDays() {
        LocalDate start = TODAY.minusDays(10);
        CalendarView calendar = open(launch(start, 28, 5, true)).findViewById(R.id.calendarView);
        // With the cycle starting ten days ago: offset 2 is day 3 (period), 14 is day 15
        // (ovulation), 21 is day 22 (unmarked, colour 0), and 28 is day 1 of the next cycle.
        assertEquals(PERIOD, markColour(calendar, start.plusDays(2)));
        assertEquals(OVULATION, markColour(calendar, start.plusDays(14)));
        assertEquals(0, markColour(calendar, start.plusDays(21)));
        assertEquals(PERIOD, markColour(calendar, start.plusDays(28)));
    }

    @Test
    public void monthButtonsMoveAndTodayComesBack() throws Exception {
        View calendar = open(launch(TODAY.minusDays(10), 28, 5, true));
        // Moving a month selects its first day, so the day label shows the 1st of next month.
        LocalDate next = TODAY.plusMonths(1).withDayOfMonth(1);
        click(calendar, R.id.iv_next_month);
        assertEquals(monthTitle(next), text(calendar, R.id.tv_month));
        assertEquals(CommonUtil.transTodayDate2(next.toString()), text(calendar, R.id.tv_home_day));
        // Two steps back from next month reach last month. Its 1st is before the first record, so
        // the toast appears, though the title still moves.
        click(calendar, R.id.iv_last_month);
        click(calendar, R.id.iv_last_month);
        // The first day of last month lies before the first record, so it is not taken.
        assertEquals(monthTitle(TODAY.minusMonths(1)), text(calendar, R.id.tv_month));
        assertEquals("No records started!", ShadowToast.getTextOfLatestToast());
        // The today button brings back both the month title and the selected day.
        click(calendar, R.id.iv_today);
        assertEquals(monthTitle(TODAY), text(calendar, R.id.tv_month));
        assertEquals(CommonUtil.transTodayDate2(TODAY.toString()), text(calendar, R.id.tv_home_day));
    }

    @Test
    public void tappedDayShowsItsPhaseChanceFiguresAndLog() {
        // Tomorrow is day 15 of this cycle, the ovulation day.
        LocalDate start = TODAY.minusDays(13);
        LocalDate tomorrow = TODAY.plusDays(1);
        // The note saved for today here is what the tap on today reads back.
        saveLog(TODAY, "Headache");
        View calendar = open(launch(start, 28, 5, true));
        tap(calendar, TODAY);
        assertEquals("Daily Logs", text(calendar, R.id.tv_title));
        assertEquals("Headache", text(calendar, R.id.tv_note));

        tap(calendar, tomorrow);
        assertEquals(CommonUtil.transTodayDate2(tomorrow.toString()), text(calendar, R.id.tv_home_day));
        // The expected chance comes from the same CommonUtil.getOvulationRate call, with 85 as its
        // second argument.
        assertEquals(CommonUtil.getOvulationRate(tomorrow.toString(), 85) + " %", text(calendar, R.id.tv_todays_pregnancy));
        assertEquals("Had Sex", text(calendar, R.id.tv_type));
        assertEquals("Record your status for the day", text(calendar, R.id.tv_title));
        View window = calendar.findViewById(R.id.ccv_conceive);
        // The conceive window runs from cycle day 10 to day 19, that is start plus 9 to start plus
        // 18.
        assertEquals(monthDay(start.plusDays(9)) + "-" + monthDay(start.plusDays(18)), text(window, R.id.tv_view_calendar_conceive_date));
        View best = calendar.findViewById(R.id.cbv_estimated);
        assertEquals(monthDay(tomorrow), text(best, R.id.tv_date));
        // The estimate shown is 281 days after the cycle start.
        assertEquals(CommonUtil.transTodayDate2(start.plusDays(281).toString()), text(best, R.id.tv_estimated));
    }

    @Test
    public void aFirstSelectionPastTheLoadedCardsShowsItsOwnChance() {
        // Day 15, the ovulation day, lies 11 days ahead: beyond the cards loaded at start.
        LocalDate ovulation = TODAY.plusDays(11);
        View calendar = open(launch(TODAY.minusDays(3), 28, 5, true));
        ((CalendarView) calendar.findViewById(R.id.calendarView)).scrollToCalendar(
                ovulation.getYear(), ovulation.getMonthValue(), ovulation.getDayOfMonth());
        // Scrolling selects the day; idling lets the selection update the figures before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonUtil.getOvulationRate(ovulation.toString(), 85) + " %", text(calendar, R.id.tv_todays_pregnancy));
        // The frequency label for that day shows the highly string resource.
        assertEquals(calendar.getContext().getString(R.string.highly), text(calendar, R.id.tv_frequency_of_pregnancy_two));
    }

    @Test
    public void cycleHistoryListsRecordedCyclesThenNow() {
        // A later launch 70 days after the last start keeps two 28-day cycles.
        PreferenceUtil.put("isNotFirstInto", true);
        // The current cycle's row shows this period length of 6, while past cycles keep the stored
        // 5.
        PreferenceUtil.put("nowPeriodLength", 6);
        LocalDate start = TODAY.minusDays(70);
        RecyclerView history = open(launch(start, 28, 5, true)).findViewById(R.id.rc_histogram);
        // At 70 days, two full 28-day cycles cover days 0–55, and the remaining 14 days form the
        // current cycle, listed as Now.
        String[][] rows = {{monthDay(start), "28", "5"}, {monthDay(start.plusDays(28)), "28", "5"}, {"Now", "28", "6"}};
        assertEquals(rows.length, history.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            // Rows are read as laid-out children by position, so all three must be on screen.
            View row = history.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.tv_item_histogram));
            assertEquals(rows[i][1], text(row, R.id.tv_histogram_cycle));
            assertEquals(rows[i][2], text(row, R.id.tv_histogram_period));
        }
    }

    @Test
    public void recordEntryOpensTheSelectedDaysLogButNotAFutureOne() throws Exception {
        HomeTwoActivity activity = launch(TODAY.minusDays(3), 28, 5, true);
        View calendar = open(activity);
        // With no day tapped, the record card opens the log for today, the selected day.
        click(calendar, R.id.hsv_record);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), started.getComponent().getClassName());
        // selectDate carries the date in the form CommonUtil.transDate produces.
        assertEquals(CommonUtil.transDate(TODAY.toString()), started.getStringExtra("selectDate"));
        assertTrue("day 4 lies in the period", PreferenceUtil.getBoolean("isPeriod", false));

        // With tomorrow selected, the record card refuses: nothing starts and a toast explains
        // why.
        tap(calendar, TODAY.plusDays(1));
        click(calendar, R.id.hsv_record);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Future time is not recordable！", ShadowToast.getTextOfLatestToast());
    }
}
