/*
 * Opens the settings tab of HomeTwoActivity on day 7 of a 28-day cycle for a pro user and checks
 * each row: reminders, status change, password, about, rate, share and feedback. The reminder
 * tests register CalendarStore, an in-memory calendar provider, before the activity starts. They
 * check its rows through await, since each store call pauses 100 ms. A screen that a row opens is
 * built from the intent the home started. Results are handed back by hand with receiveResult,
 * followed by a looper idle.
 */
package com.melnelin.qcf.mjhz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.AboutActivity;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.activity.PwdProtectActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.raldator.en.bafenyilib.activity.WebActivity;
import com.raldator.en.bafenyilib.config.BFYConfig;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Each row of the settings tab, hosted in the home's tabs as the program shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends LocalServerTest {
    private static final String MARKET_URL = "https://play.example/details?id=com.melnelin.qcf.mjhz";

    /** A user six days into a 28-day cycle with a 5-day period opens the settings tab. */
    private static HomeTwoActivity openSettings() {
        // lastDate six days back makes today cycle day 7, after the 5-day period, so the phase
        // reads Normal.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(CommonUtil.getDateToString(System.currentTimeMillis()), -6));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        PreferenceUtil.put("isPro", true);
        HomeTwoActivity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        click(home, R.id.rl_main_setting);
        return home;
    }

    /** A tap; the bindings' click debounce is released on the main looper. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(HomeTwoActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void remindersAreWrittenToTheCalendarAndDeleted() throws Exception {
        // The provider is registered under the calendar authority before the activity exists, so
        // every calendar call the reminders make lands in it.
        CalendarStore calendar = Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        HomeTwoActivity home = openSettings();
        SwitchButton reminder = home.findViewById(R.id.switch_reminder);
        // toggle flips the switch. This first flip turns reminders on and asks for calendar
        // access, with read permission first.
        reminder.toggle(false);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The permissions are granted on the application, and the grant is reported to the
        // activity with two granted results.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Ovulation days of this cycle (days 14 to 16), one event each, at 9:00.
        String lastDate = PreferenceUtil.getString("lastDate", "");
        TreeSet<String> expected = new TreeSet<>();
        // getDateAfter(lastDate, 13 to 15) gives cycle days 14 to 16. A TreeSet compares them with
        // the store's events regardless of insert order.
        for (int day = 13; day <= 15; day++) expected.add(CommonUtil.getDateAfter(lastDate, day) + " 09:00");
        await(() -> calendar.events().size() == 3);
        assertEquals(expected, new TreeSet<>(calendar.events()));
        // A single row lands in the calendars table alongside the three events.
        assertEquals(1, calendar.count("calendars"));
        assertTrue(PreferenceUtil.getBoolean("switch", false));

        // The second flip turns reminders off: every event row is deleted and switch is stored as
        // false.
        reminder.toggle(false);
        await(() -> calendar.events().isEmpty());
        assertFalse(PreferenceUtil.getBoolean("switch", true));
        // A switch turned off stays off when the home is opened again.
        openSettings();
        // A real-time pause of 1.5 s covers more than a dozen 100 ms store calls and shows that
        // reopening writes no events.
        Thread.sleep(1500);
        assertTrue(calendar.events().isEmpty());
    }

    @Test
    public void remindersTurnedOffWithoutCalendarAccessStayOff() {
        PreferenceUtil.put("switch", true);
        HomeTwoActivity home = openSettings();
        SwitchButton reminder = home.findViewById(R.id.switch_reminder);
        assertTrue(reminder.isChecked());
        // No permission is ever granted here, yet turning the switch off still stores false.
        reminder.toggle(false);
        assertFalse(PreferenceUtil.getBoolean("switch", true));
    }

    @Test
    public void myStatusChangeRecomputesTheHome() {
        HomeTwoActivity home = openSettings();
        TextView phase = home.findViewById(R.id.tv_top_day_one);
        assertEquals("Normal", phase.getText().toString());
        click(home, R.id.rl_setting_my_status);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        MyStatusActivity status = Robolectric.buildActivity(MyStatusActivity.class, intent).setup().get();
        click(status, R.id.rl_period);
        // Picks item 5 of the period dialog. Once the result comes back, day 7 reads as Period.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        click(status, R.id.iv_status_back);
        // Leaving through the back icon sets result code 101, which is then handed to the home.
        assertEquals(101, shadowOf(status).getResultCode());
        shadowOf(home).receiveResult(intent, shadowOf(status).getResultCode(), null);
        // The idle lets the home's result handling run before the phase is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Period", phase.getText().toString());
    }

    @Test
    public void passwordRowOpensProtection() {
        HomeTwoActivity home = openSettings();
        click(home, R.id.rl_setting_pwd);
        assertEquals(PwdProtectActivity.class.getName(), started(home));
    }

    @Test
    public void aboutShowsTheVersion() {
        HomeTwoActivity home = openSettings();
        click(home, R.id.rl_setting_invited);
        Intent intent = shadowOf(home).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().contains("1.0"));
    }

    @Test
    public void rateOpensTheStorePage() {
        HomeTwoActivity home = openSettings();
        click(home, R.id.rl_setting_score);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store page opens through a market: URI for this package, not a web link.
        assertEquals("market://details?id=com.melnelin.qcf.mjhz", market.getDataString());
    }

    @Test
    public void shareSendsTheRemoteMarketUrl() throws Exception {
        // The share URL comes from the local server's parameters, not from resources.
        server.setParam("googleMarketUrl", MARKET_URL);
        HomeTwoActivity home = openSettings();
        // 600 ms of looper time lets the home's delayed work run. The wait then ends only once
        // BFYConfig holds the server's URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> !BFYConfig.getOtherParamsForKey("googleMarketUrl", "").isEmpty());
        click(home, R.id.rl_setting_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's text must contain
        // the server URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(MARKET_URL));
    }

    @Test
    public void feedbackOpensTheFeedbackPageOnceAllowed() {
        HomeTwoActivity home = openSettings();
        click(home, R.id.rl_setting_feedback);
        // The feedback row asks for permissions first, and the page starts only after the grant is
        // reported.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("h5-chat"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(home.getString(R.string.feedback),
                ((TextView) web.findViewById(com.raldator.en.bafenyilib.R.id.tv_bfy_web_title)).getText().toString());
    }

    /** The device calendar, in memory, by table; each call is applied when it comes, after a pause. */
    public static class CalendarStore extends ContentProvider {
        /**
         * All tables share one list. Each row is tagged with its table name, the first path
         * segment of the URI it was inserted through.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        /**
         * Ids start at 1 and grow across all tables, so each id is unique in the store.
         */
        private long lastId;

        private static void take() {
            // Parks the calling thread for 100 ms. Callers pause here before taking the lock, so
            // the test thread's events() and count() are not held up by the pause.
            LockSupport.parkNanos(100_000_000L);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The events' starts, as "yyyy-MM-dd HH:mm". */
        synchronized List<String> events() {
            List<String> starts = new ArrayList<>();
            for (ContentValues row : rows) {
                if (row.containsKey(CalendarContract.Events.DTSTART)) {
                    // DTSTART millis are formatted in the default time zone. Rows without DTSTART,
                    // such as the calendar row, are skipped.
                    starts.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(row.getAsLong(CalendarContract.Events.DTSTART)));
                }
            }
            return starts;
        }

        synchronized long count(String table) {
            return rows.stream().filter(row -> table.equals(row.getAsString("table"))).count();
        }

        private boolean in(ContentValues row, Uri uri) {
            // Compares the URI's first path segment, such as events for the Events content URI,
            // with the row's table tag.
            return uri.getPathSegments().get(0).equals(row.getAsString("table"));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            take();
            return read(uri, projection);
        }

        private synchronized Cursor read(Uri uri, String[] projection) {
            // Columns are copied in projection order, and a column the row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (!in(row, uri)) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            take();
            synchronized (this) {
                // The values are copied before tagging, so the caller's ContentValues is left
                // unchanged.
                ContentValues row = new ContentValues(values);
                row.put("table", uri.getPathSegments().get(0));
                row.put("_id", ++lastId);
                rows.add(row);
                // clearQuery drops any query parameters, so the returned URI is the table URI plus
                // the new id.
                return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), lastId);
            }
        }

        /** Deletes the rows whose column named in "column=?" holds the argument. */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            take();
            // The column is the text before '='. For "_id=?" with args {"7"} it is _id, and a row
            // whose Long id reads "7" as a string is removed. Only args[0] is compared.
            String column = selection.substring(0, selection.indexOf('='));
            synchronized (this) {
                int before = rows.size();
                rows.removeIf(row -> in(row, uri) && args[0].equals(row.getAsString(column)));
                return before - rows.size();
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
