/*
 * Starts the home host after seeding a 28-day cycle with a 5-day period, then lets the main looper
 * run six virtual seconds so launch work and delayed posts finish. The tests cover how launch
 * moves lastDate forward and archives cycles in LitePal, the bound service connection, the three
 * bottom tabs and the double back press. launch writes the preferences before building, so every
 * call, including the second one in the first test, starts from the values it sets.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.fragment.CalendarFragment;
import com.melnelin.qcf.mjhz.fragment.HomeTwoFragment;
import com.melnelin.qcf.mjhz.fragment.SettingFragment;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home host as the splash opens it for a returning user: launch roll-forward, tabs, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTwoActivityTest extends LocalServerTest {
    /**
     * LocalDate.toString gives yyyy-MM-dd, the text form the stored lastDate is compared in.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private static HomeTwoActivity launch(LocalDate lastDate) {
        PreferenceUtil.put("lastDate", lastDate.toString());
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        HomeTwoActivity activity = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return activity;
    }

    @Test
    public void launchRollsTheCycleForwardAndArchivesTheElapsedOnes() {
        // The first launch only moves lastDate by whole cycles: 60 days back, 56 forward.
        launch(TODAY.minusDays(60));
        assertEquals(TODAY.minusDays(4).toString(), PreferenceUtil.getString("lastDate", null));
        assertEquals(5, PreferenceUtil.getInt("nowPeriodLength", 0));
        assertEquals(0, DataSupport.findAll(HistogramBean.class).size());

        // Later launches also keep each elapsed cycle: 70 days back gives two rows.
        LocalDate old = TODAY.minusDays(70);
        // This second launch runs after the first one in the same test, with that launch's state
        // still in place.
        launch(old);
        // 70 days also covers two whole cycles, so lastDate moves 56 days forward to 14 days ago
        // and one row is stored for each skipped cycle.
        assertEquals(TODAY.minusDays(14).toString(), PreferenceUtil.getString("lastDate", null));
        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            // Row i is the cycle that began 28·i days after the old lastDate.
            LocalDate start = old.plusDays(28 * i);
            assertEquals(start.toString(), rows.get(i).getMonth());
            assertEquals(28, rows.get(i).getCycle());
            assertEquals(5, rows.get(i).getPeriod());
            assertEquals(4, rows.get(i).getCycleNum());
            // The ovulation start is the cycle's start plus 9, the cycle's tenth day.
            assertEquals(start.plusDays(9).toString(), rows.get(i).getOvulationFirstDay());
        }
    }

    @Test
    public void bindsThePasswordServiceOnStart() {
        HomeTwoActivity activity = launch(TODAY.minusDays(3));
        // The activity itself is the ServiceConnection it passes when it binds.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(activity));
    }

    @Test
    public void bottomTabsSwitchTheShownFragment() {
        HomeTwoActivity activity = launch(TODAY.minusDays(3));
        assertShown(activity, HomeTwoFragment.class, R.id.rbt_main_home);
        tap(activity, R.id.rl_main_two);
        assertShown(activity, CalendarFragment.class, R.id.rbt_main_two);
        tap(activity, R.id.rl_main_setting);
        assertShown(activity, SettingFragment.class, R.id.rbt_main_setting);
        tap(activity, R.id.rl_main_home);
        assertShown(activity, HomeTwoFragment.class, R.id.rbt_main_home);
    }

    @Test
    public void backTwiceLeaves() {
        HomeTwoActivity activity = launch(TODAY.minusDays(3));
        // The second press follows at once, with no looper time in between.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private static void tap(HomeTwoActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Only the tab of that class is visible and only its radio button is checked. */
    private static void assertShown(HomeTwoActivity activity, Class<?> shown, int radio) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the three tab fragments are checked; each must be visible exactly when it is of
            // the expected class.
            if (fragment instanceof HomeTwoFragment || fragment instanceof CalendarFragment || fragment instanceof SettingFragment) {
                assertEquals(fragment.toString(), shown.isInstance(fragment), fragment.isVisible());
            }
        }
        for (int id : new int[]{R.id.rbt_main_home, R.id.rbt_main_two, R.id.rbt_main_setting}) {
            // Exactly one radio button, the one passed in, is checked.
            assertEquals(id == radio, ((RadioButton) activity.findViewById(id)).isChecked());
        }
    }
}
