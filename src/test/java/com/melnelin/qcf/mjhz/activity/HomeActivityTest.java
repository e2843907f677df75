/*
 * Exercises the older home activity against the local server. Each test seeds lastDate,
 * cycleLength and periodLength, builds the activity, and drains the main looper after every action
 * so posted UI updates land before the assertions. The first test walks ending and starting a
 * period on the log calendar and checks the preferences and the HistogramBean rows stored through
 * LitePal. The second seeds a symptom record and an old lastDate to check archiving at launch and
 * editing an archived period. The third covers the cards, the pro sheet, the rewarded unlock and
 * the share intent.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older home, started by its host: period buttons, log calendar, cards and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends LocalServerTest {
    /**
     * Computed once when the class loads, in getDateToString's format, and used as the base of
     * every relative date in these tests.
     */
    private static final String TODAY = CommonUtil.getDateToString(System.currentTimeMillis());

    private static HomeActivity start(int daysSinceLastDate) {
        // lastDate is set that many days before today, so start(20) makes today day 21 of the
        // cycle, as the first test asserts.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(TODAY, -daysSinceLastDate));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Selects a day in the log calendar, as its day cells and the today button do. */
    private static void select(HomeActivity home, String date) {
        // The date must hold year, month and day separated by hyphens, in that order.
        String[] ymd = date.split("-");
        ((CalendarView) home.findViewById(R.id.log_calendarView)).scrollToCalendar(
                Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        idle();
    }

    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
    }

    @Test
    public void periodEndAndStartUpdateTheStoredValuesAndHistory() {
        HomeActivity home = start(20);
        String start = CommonUtil.getDateAfter(TODAY, -20);
        View root = home.getWindow().getDecorView();
        // Day 21 follows from 20 days since lastDate plus one, since the cycle's first day counts
        // as day 1.
        assertEquals("Cycle: day 21", text(root, R.id.tv_top_content));

        // start plus 3 is day 4, inside the 5-day period, so the top line reads Period.
        select(home, CommonUtil.getDateAfter(start, 3));
        assertEquals("Cycle: day 4", text(root, R.id.tv_top_content));
        assertEquals("Period", text(root, R.id.tv_top_day_one));
        // Ending the period on day 4 keeps days 1 to 3, so nowPeriodLength becomes 3 and the
        // selected day turns Normal.
        click(home, R.id.btn_period_remove);
        assertEquals(3, PreferenceUtil.getInt("nowPeriodLength", 0));
        assertEquals("Normal", text(root, R.id.tv_top_day_one));
        // The day after the period's new end asks whether to remove it.
        click(home, R.id.btn_period_remove);
        assertNotNull(home.findViewById(R.id.rl_confirm));

        select(home, TODAY);
        // Starting a period today archives the running cycle as one row. It is 20 days long (old
        // start to today), keeps the edited period of 3, and has an ovulation start of start plus
        // 3. lastDate then moves to today and nowPeriodLength returns to the periodLength of 5.
        click(home, R.id.btn_period_get);
        List<HistogramBean> history = DataSupport.findAll(HistogramBean.class);
        assertEquals(1, history.size());
        assertEquals(start, history.get(0).getMonth());
        assertEquals(20, history.get(0).getCycle());
        assertEquals(3, history.get(0).getPeriod());
        assertEquals(CommonUtil.getDateAfter(start, 3), history.get(0).getOvulationFirstDay());
        assertEquals(0, CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", "")));
        assertEquals(5, PreferenceUtil.getInt("nowPeriodLength", 0));
        assertEquals("Cycle: day 1", text(root, R.id.tv_top_content));
        // A second start on the same day is refused.
        click(home, R.id.btn_period_get);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogDataError);
        assertEquals(1, DataSupport.findAll(HistogramBean.class).size());
    }

    @Test
    public void launchArchivesPassedCyclesAndEditsAnArchivedPeriod() {
        // With the flag set, start(60) archives at launch. 60 days on 28-day cycles covers two
        // whole cycles, so lastDate moves 56 days forward to start plus 56 and two rows are
        // stored.
        PreferenceUtil.put("isNotFirstInto", true);
        SymptomBean record = new SymptomBean();
        // Only mood and notes carry values; the other fields are set to empty strings. The
        // add-symptoms list later counts 3 items for this record.
        record.setDate(CommonUtil.transDate(TODAY));
        record.setFlow("");
        record.setMood("Happy");
        record.setLeucorrhea("");
        record.setSex("");
        record.setNotes("note");
        record.save();
        HomeActivity home = start(60);
        String start = CommonUtil.getDateAfter(TODAY, -60);
        assertEquals(2, DataSupport.findAll(HistogramBean.class).size());
        assertEquals(CommonUtil.getDateAfter(start, 56), PreferenceUtil.getString("lastDate", ""));

        // Today's record shows on the home; tapping it opens the add-symptoms dialog with its items.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_top_moodlist).getVisibility());
        click(home, R.id.rl_home_top_moodlist);
        assertEquals(CommonUtil.transRecordTitleDayToEnglish(TODAY), text(home.getWindow().getDecorView(), R.id.tv_add_symptoms_date));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rc_add_symptoms)).getAdapter().getItemCount());

        // Ending the second archived period on its third day.
        select(home, CommonUtil.getDateAfter(start, 30));
        click(home, R.id.btn_period_remove);
        // Ending there keeps that cycle's first two days, so its stored period becomes 2.
        assertEquals(2, DataSupport.where("month=?", CommonUtil.getDateAfter(start, 28)).find(HistogramBean.class).get(0).getPeriod());
        // Only the edited cycle's row is rewritten.
        assertEquals(5, DataSupport.where("month=?", start).find(HistogramBean.class).get(0).getPeriod());
    }

    @Test
    public void cardsProUnlockAndShare() {
        HomeActivity home = start(20);
        View root = home.getWindow().getDecorView();
        // Day 21 of 28 is a normal day, whose rate is the weekday's.
        assertEquals(CommonUtil.getWeek(TODAY) + " %", text(root, R.id.tv_todays_pregnancy));

        click(home, R.id.iv_home_share);
        assertEquals("a free user gets the pro sheet", View.VISIBLE, home.findViewById(R.id.tv_open_now).getVisibility());
        // With no rewarded video served, the unlock shows this toast.
        click(home, R.id.tvUnlockAd);
        assertEquals("No video is available now, please try again later", ShadowToast.getTextOfLatestToast());
        // Behind the rewarded ad's gate.
        home.showUnlockDialog(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Successfully Unlocked", text(root, R.id.tv_main_tip));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vipShow).getVisibility());

        // Once isPro is set, the same share button opens the share card instead of the pro sheet.
        PreferenceUtil.put("isPro", true);
        click(home, R.id.iv_home_share);
        View share = home.findViewById(R.id.csl_share);
        assertEquals("Normal day 2", text(share, R.id.tv_adapter_title_day));
        assertEquals(String.valueOf(CommonUtil.getWeek(TODAY)), text(share, R.id.tv_days));
        // The storage permission is granted so the share path runs to its end, an ACTION_SEND
        // intent that carries a stream extra.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.rl_more_shares).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
