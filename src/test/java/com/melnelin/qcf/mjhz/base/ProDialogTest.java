/*
 * Drives the pro purchase sheet from the home and settings screens with no store connection. It
 * checks the prices, the promo countdown and what an unpaid buy leaves in preferences. The home()
 * helper seeds a cycle that began three days ago before building HomeTwoActivity. Each click()
 * idles the main looper one second so sheets open and text settles before it is read. One test
 * instead starts SplashActivity twice to see a seven-day plan expire by its start date.
 */
package com.melnelin.qcf.mjhz.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.SplashActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pro sheet with no store: fallback prices, the promo countdown, unpaid buys, expiry, a pro user. */
@RunWith(RobolectricTestRunner.class)
public class ProDialogTest extends LocalServerTest {
    /**
     * The toast text expected whenever a buy is tried without a store connection.
     */
    private static final String NO_STORE = "Connecting to Google Play, please try again";
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String today() {
        return CommonUtil.getDateToString(System.currentTimeMillis());
    }

    private static HomeTwoActivity home() {
        // A last start three days back, with a 28-day cycle and 5-day period, gives the home a
        // stored cycle to show.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(today(), -3));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        HomeTwoActivity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A second of virtual time lets work posted by the click run before the caller reads any
        // view.
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void newUserSeesFallbackPromoPricesAndTheCountdownThenRegularPrices() {
        HomeTwoActivity home = home();
        assertEquals(View.VISIBLE, visibility(home, R.id.tv_get_pro));
        click(home, R.id.tv_get_pro);
        // Without store prices the sheet shows the fallback promo prices, with tv_origin_price
        // visible while the promo lasts.
        assertEquals("US$5.99", text(home, R.id.tv_price));
        assertEquals("US$6.99", text(home, R.id.tv_price_seven));
        assertEquals(View.VISIBLE, visibility(home, R.id.tv_origin_price));
        // The first start gives a ten-minute promo.
        assertTrue(text(home, R.id.tv_time), text(home, R.id.tv_time).matches("End after：00:0[89]:\\d\\d"));

        // Ten minutes of virtual time run the countdown out, so the timer and origin price hide
        // and the main button shows the regular price.
        idle(Duration.ofMinutes(10));
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_time));
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_origin_price));
        assertEquals("US$19.99 Open Now", text(home, R.id.tv_open_now));

        // Closing offers the retention sheet (its price reads the wall clock, still in the promo);
        // its back link closes it.
        click(home, R.id.iv_pro_back);
        assertEquals("US$5.99 Open Now", text(home, R.id.tv_open_now1));
        click(home, R.id.tvBack);
        // After tvBack the retention sheet's button is no longer in the activity's view tree.
        assertNull(home.findViewById(R.id.tv_open_now1));

        // Once the promo is over, the settings tab's pro button offers the regular price alone.
        PreferenceUtil.put("proEndTime", 0L);
        // The pro button sits on the settings tab, so the tab must be opened before the button can
        // be clicked.
        click(home, R.id.rl_main_setting);
        click(home, R.id.csl_setting_pro);
        assertEquals("US$19.99", text(home, R.id.tv_price));
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_time));
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_origin_price));
    }

    @Test
    public void everyBuyEndsUnpaidWithTheStoreMessage() {
        HomeTwoActivity home = home();
        click(home, R.id.tv_get_pro);
        for (int button : new int[]{R.id.tv_open_now, R.id.tv_open_now_seven}) {
            // Resetting before each click makes the assertion see only that button's toast.
            ShadowToast.reset();
            click(home, button);
            assertTrue(ShadowToast.showedCustomToast(NO_STORE, android.R.id.message));
        }
        click(home, R.id.iv_pro_back);
        ShadowToast.reset();
        // tv_open_now1 belongs to the retention sheet that closing the pro sheet brings up.
        click(home, R.id.tv_open_now1);
        assertTrue(ShadowToast.showedCustomToast(NO_STORE, android.R.id.message));
        // After all three attempts, neither plan flag is set and isVip still reports false.
        assertFalse(PreferenceUtil.getBoolean("isPro", false));
        assertFalse(PreferenceUtil.getBoolean("isSevenPro", false));
        assertFalse(CommonUtil.isVip());
    }

    @Test
    public void sevenDayProEndsAtTheSplashAfterSixDays() {
        PreferenceUtil.put("isSevenPro", true);
        // With a start six days ago the plan is still running, so the splash keeps the flag.
        PreferenceUtil.put("startSevenProDate", CommonUtil.getDateAfter(today(), -6));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(PreferenceUtil.getBoolean("isSevenPro", false));

        // Seven days back, the flag is already cleared when setup() returns; no looper idling is
        // needed before the check.
        PreferenceUtil.put("startSevenProDate", CommonUtil.getDateAfter(today(), -7));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(PreferenceUtil.getBoolean("isSevenPro", false));
    }

    @Test
    public void proUserSeesNoPromptsAndNoAdWait() {
        // isPro is stored before the home is built, so every check below sees a pro user from
        // launch.
        PreferenceUtil.put("isPro", true);
        HomeTwoActivity home = home();
        // Either no dialog exists or it is not showing, so no sheet opened by itself on launch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(View.GONE, visibility(home, R.id.tv_get_pro));
        assertEquals(View.GONE, visibility(home, R.id.iv_open_pro));
        click(home, R.id.rl_main_two);
        assertEquals(View.GONE, visibility(home, R.id.iv_open_pro_calendar));
        click(home, R.id.rl_main_setting);
        assertEquals(View.GONE, visibility(home, R.id.csl_setting_pro));
    }
}
