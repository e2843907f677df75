/*
 * Tests the daily log screen as the home screen's status card opens it. Each test seeds a cycle
 * that started two days ago, builds HomeTwoActivity, taps the card and builds RecordActivity from
 * the intent the home queued. A save is completed by passing RecordActivity's result code back to
 * the home. The test then reads the stored SymptomBean rows through LitePal and the text the
 * home's cards show. A VIP saves, edits and deletes a day; a non-VIP gets the pro sheet on save
 * and nothing is stored.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A day's log opened from the home's status card: saved, shown, edited and deleted; pro sheet for a non-VIP. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends LocalServerTest {
    private HomeTwoActivity home;

    @Before
    public void openHome() {
        // The last start two days back makes today cycle day 3, inside the 5-day period, which is
        // why the log offers the flow row.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(CommonUtil.getDateToString(System.currentTimeMillis()), -2));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Moves the looper's virtual clock one second ahead, running work already due and anything
        // posted within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the home's status card and opens the log it asks for; the intent is also returned to the home. */
    private RecordActivity openLog() throws InterruptedException {
        Thread.sleep(600); // the home drops taps closer than 500 ms
        home.findViewById(R.id.hsv_status).performClick();
        // peek leaves the request queued, so save() can take the same intent later and deliver the
        // result against it.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        // The log is built from the home's own intent, so it gets whatever date and extras the
        // home put there.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        idle();
        return record;
    }

    /** Saves and hands the result back to the home, as the system would. */
    private int save(RecordActivity record) {
        record.findViewById(R.id.rl_record_save).performClick();
        idle();
        // Dequeues the request that openLog peeked, so the result matches the intent the home
        // started.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        int code = shadowOf(record).getResultCode();
        // Replays the result into the home; the later assertions on the status card depend on this
        // delivery.
        shadowOf(home).receiveResult(started.intent, code, null);
        idle();
        return code;
    }

    /**
     * Clicks a child by index, so the item must already be laid out in the list.
     */
    private static void tap(Activity activity, int list, int item) {
        ((ViewGroup) activity.findViewById(list)).getChildAt(item).performClick();
    }

    private String shown(int row) {
        return shown(R.id.hsv_status, row);
    }

    private String shown(int card, int row) {
        // Each card holds its own rc_data list, read by position: in the assertions below row 0 is
        // flow, 2 mood, 4 symptom and 5 medicine.
        RecyclerView rows = home.findViewById(card).findViewById(R.id.rc_data);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_state)).getText().toString();
    }

    private static List<SymptomBean> logs() {
        // Counts every stored log row, not only the opened day's, so a size of 1 shows that no
        // second row was added.
        return DataSupport.findAll(SymptomBean.class);
    }

    @Test
    public void vipSavesADayThatTheStatusCardShowsThenEditsAndDeletesIt() throws Exception {
        PreferenceUtil.put("isPro", true);
        RecordActivity record = openLog();
        assertTrue("a period day offers the flow row", record.findViewById(R.id.ll_record_flow).isShown());
        tap(record, R.id.flow_recyclerview, 1);
        tap(record, R.id.mood_recyclerview, 1);
        tap(record, R.id.symptoms_recyclerview, 1);
        tap(record, R.id.medicine_recyclerview, 0);
        ((EditText) record.findViewById(R.id.et_record_notes)).setText("slept badly");
        // A first save of the day returns 102; the edit and the delete below both return 103.
        assertEquals(102, save(record));
        assertEquals(1, logs().size());
        assertEquals("Daily Logs", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Medium", shown(0));
        assertEquals("Happy", shown(2));
        // Labels are matched exactly as shown, including the leading space and the inner spaces.
        assertEquals(" Cramps", shown(4));
        assertEquals("Folic   acid", shown(5));
        assertEquals("slept badly", ((TextView) home.findViewById(R.id.tv_note)).getText().toString());
        // The calendar tab shows the same day's log in its own hsv_record card.
        home.findViewById(R.id.rl_main_two).performClick();
        idle();
        assertEquals("Happy", shown(R.id.hsv_record, 2));
        home.findViewById(R.id.rl_main_home).performClick();
        idle();

        // Reopened, the day shows its choices; a changed mood replaces the old one.
        record = openLog();
        assertEquals("slept badly", ((EditText) record.findViewById(R.id.et_record_notes)).getText().toString());
        // Picking another mood in the same list replaces the earlier pick, so one mood is stored.
        tap(record, R.id.mood_recyclerview, 3);
        assertEquals(103, save(record));
        assertEquals(1, logs().size());
        assertEquals("Sad", logs().get(0).getMood());
        assertEquals("Sad", shown(2));

        // Clearing every choice deletes the day.
        record = openLog();
        for (int list : new int[]{R.id.flow_recyclerview, R.id.mood_recyclerview, R.id.symptoms_recyclerview,
                R.id.medicine_recyclerview}) {
            RecyclerView rows = record.findViewById(list);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Only rows whose tick is showing are tapped, so each selected item is toggled off
                // exactly once.
                if (rows.getChildAt(i).findViewById(R.id.iv_record_select).isShown()) {
                    rows.getChildAt(i).performClick();
                }
            }
        }
        ((EditText) record.findViewById(R.id.et_record_notes)).setText("");
        assertEquals(103, save(record));
        assertTrue(logs().isEmpty());
        // With no log left for the day, the card's title falls back to its prompt, trailing space
        // included.
        assertEquals("Record your status ", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void nonVipSaveOpensTheProSheetAndStoresNothing() throws Exception {
        // isPro is never set here, so the user is non-VIP.
        RecordActivity record = openLog();
        tap(record, R.id.mood_recyclerview, 1);
        record.findViewById(R.id.rl_record_save).performClick();
        idle();
        // The sheet's buy button is found in the record screen's view tree, showing that the sheet
        // opened over it.
        assertNotNull(record.findViewById(R.id.tv_open_now));
        // Buying goes to the billing stand-in, which leaves the user unpaid: nothing is saved.
        record.findViewById(R.id.tv_open_now).performClick();
        idle();
        // The log screen stays open and no row is written, so an unpaid buy leaves the day
        // unsaved.
        assertFalse(record.isFinishing());
        assertTrue(logs().isEmpty());
        assertFalse(CommonUtil.isVip());
    }
}
