/*
 * Opens HomeTwoActivity under Robolectric, with the cycle preferences stored first, and checks its
 * home tab. The tests cover the header's cycle day, phase and chance, the calendar's period and
 * ovulation marks, day selection by swiping, the fertile-window and due-date cards, and the paths
 * into logging and status changes. launch stores the preferences, builds the activity and idles
 * six seconds of looper time so delayed startup work is done. tab then finds a fragment's view
 * among those added. The static helpers are package-visible, and HomeFragmentTest reuses text.
 * markColour reads the pixels the calendar draws, so it needs native graphics.
 */
package com.melnelin.qcf.mjhz.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.WeekView;
import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.MyScrollview;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home tab of HomeTwoActivity, opened as the splash opens it for a returning user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTwoFragmentTest extends LocalServerTest {
    /**
     * Taken once per class load. Every date in the tests is an offset from it, so the offset given
     * to launch fixes today's cycle day.
     */
    static final LocalDate TODAY = LocalDate.now();
    /**
     * The ARGB colours expected back from markColour for period and ovulation marks. An unmarked
     * cell reads 0, which is fully transparent.
     */
    static final int PERIOD = 0xFFFD2172;
    static final int OVULATION = 0xFF27BF16;
    static HomeTwoActivity launch(LocalDate lastDate, int cycle, int period, boolean vip) {
        PreferenceUtil.put("lastDate", lastDate.toString());
        PreferenceUtil.put("cycleLength", cycle);
        PreferenceUtil.put("periodLength", period);
        PreferenceUtil.put("isPro", vip);
        HomeTwoActivity activity = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        // Six seconds of looper time let delayed startup work finish before a test touches the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return activity;
    }

    static View tab(HomeTwoActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not added");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap; taps closer than 500 ms are dropped by BaseFragment.isFastClick. */
    static void click(View root, int id) throws InterruptedException {
        // The pause is real time, not looper time, and comes before the tap, so two clicks in a
        // row within one test are not dropped. Idling afterwards finishes the tap's posted work.
        Thread.sleep(510);
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void saveLog(LocalDate day, String notes) {
        SymptomBean log = new SymptomBean();
        // The date is stored in transDate's format. The Chinese-locale test matches on this same
        // form in updateAll.
        log.setDate(CommonUtil.transDate(day.toString()));
        log.setFlow("");
        log.setMood("");
        log.setLeucorrhea("");
        log.setSex("");
        log.setNotes(notes);
        log.save();
    }

    /** "May.01" */
    static String monthDay(LocalDate day) {
        return CommonUtil.transMonthToEnglish(day.toString());
    }

    /** The shown week strip or month page of the calendar. */
    static View days(View view) {
        // Depth-first search that skips hidden pages, since the calendar holds week and month
        // views that are not all shown. It returns null when no view is visible.
        if ((view instanceof MonthView || view instanceof WeekView) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = days(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Index of the day in the week strip, or in the month page of its own month. */
    static int cell(View days, LocalDate day) {
        // getValue() is 1 for Monday through 7 for Sunday, so % 7 gives Sunday 0 and Saturday 6, a
        // Sunday-first column. In a month page, the column of the 1st is added: if the 1st is a
        // Wednesday (3), the 10th is index 3 + 9 = 12, which is row 1, column 5.
        int weekday = day.getDayOfWeek().getValue() % 7;
        return days instanceof WeekView ? weekday : day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
    }

    /** Scrolls the calendar to the day and returns the colour drawn at the left edge of its cell. */
    static int markColour(CalendarView calendar, LocalDate day) {
        calendar.scrollToCalendar(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idle();
        View days = days(calendar);
        Bitmap bitmap = Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888);
        days.draw(new Canvas(bitmap));
        // A month page is taken as six equal rows, and a week strip as a single row.
        int rowHeight = days instanceof WeekView ? days.getHeight() : days.getHeight() / 6;
        int index = cell(days, day);
        // Samples 5 px inside the cell's left edge, at mid-row. For index 12 on a 700 x 600 page,
        // x = 5 * 700 / 7 + 5 = 505 and y = 1 * 100 + 50 = 150.
        return bitmap.getPixel(index % 7 * days.getWidth() / 7 + 5, index / 7 * rowHeight + rowHeight / 2);
    }

    @Test
    public void headerShowsTodaysCycleDayPhaseAndChance() {
        // 14 days after a 28-day cycle began is day 15, the ovulation day.
        View home = tab(launch(TODAY.minusDays(14), 28, 5, false), HomeTwoFragment.class);
        assertEquals("Cycle: day 15", text(home, R.id.tv_top_content));
        assertEquals("Ovulation", text(home, R.id.tv_top_day_one));
        assertEquals("Highly", text(home, R.id.tv_frequency_of_pregnancy));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weekStripAndMonthViewMarkPeriodAndOvulationDays() throws Exception {
        // Day 1 is ten days back, so start.plusDays(n) is cycle day n + 1.
        LocalDate start = TODAY.minusDays(10);
        View home = tab(launch(start, 28, 5, true), HomeTwoFragment.class);
        CalendarView calendar = home.findViewById(R.id.calendarView);
        // Day 2 falls inside the 5-day period, day 7 carries no mark, and day 15 is ovulation.
        assertEquals(PERIOD, markColour(calendar, start.plusDays(1)));
        assertEquals(0, markColour(calendar, start.plusDays(6)));
        assertEquals(OVULATION, markColour(calendar, start.plusDays(14)));
        click(home, R.id.iv_line);
        // After the iv_line tap, the checks repeat on whichever view is shown. Day 30 is day 2 of
        // the next 28-day cycle, so it is marked as period again.
        assertEquals(PERIOD, markColour(calendar, start.plusDays(29)));
        assertEquals(OVULATION, markColour(calendar, start.plusDays(12)));
    }

    /** A finger drawn left to right across the view, dispatched from the window's root. */
    private static void swipeRight(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // The finger goes down 20 px inside the left edge and moves to 150 px, then 300 px, over
        // 100 ms with a 5 px drift. Dispatching from the root sends it through the whole view
        // hierarchy.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + 150, y + 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + 300, y + 5, 0));
    }

    @Test
    public void aDayFromTheWeekStripUpdatesHeaderPeriodBarStatusAndChance() {
        LocalDate day = TODAY.minusDays(7);
        saveLog(day, "Cramps all day");
        View home = tab(launch(TODAY.minusDays(10), 28, 5, true), HomeTwoFragment.class);
        // Taps on the home strip are ignored (HomeTwoFragment); swiping back a week selects a day.
        swipeRight(home.findViewById(R.id.calendarView));
        // Seven days back from today, with lastDate ten days back, is cycle day 4, inside the
        // 5-day period.
        assertEquals(CommonUtil.transTodayDate2(day.toString()), text(home, R.id.tv_home_day));
        assertEquals("Cycle: day 4", text(home, R.id.tv_top_content));
        assertEquals("Period", text(home, R.id.tv_top_day_one));
        assertEquals("1 %", text(home, R.id.tv_frequency_of_pregnancy));
        View marker = home.findViewById(R.id.hpv_position).findViewById(R.id.view_circle);
        // The marker's bias is (day − 1) / (cycle − 1), here (4 − 1) / (28 − 1) = 3/27.
        assertEquals(3f / 27, ((ConstraintLayout.LayoutParams) marker.getLayoutParams()).horizontalBias, 1e-6);
        assertEquals("Menstruation Flow", text(home, R.id.tv_type));
        assertEquals("Daily Logs", text(home, R.id.tv_title));
        assertEquals("Cramps all day", text(home, R.id.tv_note));
    }

    @Test
    public void fertileWindowBestDayAndDueDateCards() {
        // Cycle 21 and period 5 leave a 7-day window, days 6 to 12, peaking on day 8.
        LocalDate start = TODAY.minusDays(7);
        View home = tab(launch(start, 21, 5, true), HomeTwoFragment.class);
        View window = home.findViewById(R.id.ccv_conceive);
        assertEquals(monthDay(start.plusDays(5)) + "-" + monthDay(start.plusDays(11)), text(window, R.id.tv_view_calendar_conceive_date));
        View best = home.findViewById(R.id.cbv_estimated);
        assertEquals(monthDay(start.plusDays(7)), text(best, R.id.tv_date));
        // The expected percent is getOvulationRate for the best day with 85 as its second
        // argument, followed by " %".
        assertEquals(CommonUtil.getOvulationRate(start.plusDays(7).toString(), 85) + " %", text(best, R.id.tv_percent));
        // Due date: 280 days after the period's second day.
        assertEquals(CommonUtil.transTodayDate2(start.plusDays(281).toString()), text(best, R.id.tv_estimated));
    }

    @Test
    public void aShortCycleWhosePeriodEndedLateOpensWithNoFertileWindow() throws Exception {
        // A period marked as ending on day 13 of a 21-day cycle leaves 8 days: no fertile window.
        PreferenceUtil.put("isNotFirstInto", true);
        PreferenceUtil.put("nowPeriodLength", 13);
        // With lastDate three days back, today is day 4, inside the 13-day current period, so the
        // header reads Period.
        HomeTwoActivity activity = launch(TODAY.minusDays(3), 21, 5, false);
        assertEquals("Period", text(tab(activity, HomeTwoFragment.class), R.id.tv_top_day_one));
        // Tapping rl_main_two must still bring up the calendar tab when this cycle has no fertile
        // window.
        click(activity.getWindow().getDecorView(), R.id.rl_main_two);
        assertEquals(View.VISIBLE, tab(activity, CalendarFragment.class).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aChineseUsersPeriodFlowOutlivesAStatusChange() throws Exception {
        // The log is saved first. updateAll then writes the flow onto the rows whose date matches
        // today in transDate format, all under Chinese resources.
        saveLog(TODAY, "Cramps");
        SymptomBean flow = new SymptomBean();
        flow.setFlow("Medium");
        flow.updateAll("date=?", CommonUtil.transDate(TODAY.toString()));
        HomeTwoActivity activity = launch(TODAY.minusDays(2), 28, 5, true);
        click(activity.getWindow().getDecorView(), R.id.rl_main_setting);
        click(activity.getWindow().getDecorView(), R.id.rl_setting_my_status);
        // The status screen is built from the intent that the settings row started for result. Its
        // result is then handed back to the home by hand.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        MyStatusActivity status = Robolectric.buildActivity(MyStatusActivity.class, intent).setup().get();
        status.findViewById(R.id.rl_cycle).performClick();
        // Item 9 of the cycle-length dialog changes the cycle so that the home recomputes, and the
        // saved flow must survive that.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(9);
        shadowOf(activity).receiveResult(intent, shadowOf(status).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Medium", DataSupport.findAll(SymptomBean.class).get(0).getFlow());
    }

    @Test
    public void aTapThatMovesByAPixelStillOpensTheLog() throws Exception {
        // The status card, scrolled into view, is tapped by a finger that drifts by a pixel.
        HomeTwoActivity activity = launch(TODAY.minusDays(2), 28, 5, true);
        View card = activity.findViewById(R.id.hsv_status);
        View scroll = card;
        // Climbs the parents until it reaches the MyScrollview that holds the card.
        while (!(scroll instanceof MyScrollview)) {
            scroll = (View) scroll.getParent();
        }
        // Scrolling the card's top to the top of the scroll view brings the card on screen, so the
        // touch lands on it.
        scroll.scrollTo(0, card.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        card.getLocationInWindow(at);
        float x = at[0] + card.getWidth() / 2f;
        float y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = card.getRootView();
        // A real-time pause so the tap is not dropped as too soon.
        Thread.sleep(510);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move and up events are 1 px off the down point, and the tap must still count as a
        // click that starts RecordActivity for result.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + 1, y + 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 1, y + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.melnelin.qcf.mjhz.activity.RecordActivity", started.getComponent().getClassName());
    }
}
