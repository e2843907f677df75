/*
 * Exercises the rewarded-ad gate of the home and calendar tabs under Robolectric. With no ad
 * loaded, the home start shows a WaitDialog that closes within five seconds, and tapping a locked
 * card only toasts a retry message. Otherwise offerAd uses reflection to place a RewardedAd in
 * MoPubRewardAdUtils's private static slot; its show only records the app's listener. The test
 * then calls that listener itself and checks which screen opens, or that a pro deadline about 24
 * hours ahead is stored. The static reward field is shared, so each tap must follow offerAd and
 * precede the call that grants the reward.
 */
package com.melnelin.qcf.mjhz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.AddPotatoSoilActivity;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.OvulationActivity;
import com.melnelin.qcf.mjhz.fragment.CalendarFragment;
import com.melnelin.qcf.mjhz.fragment.HomeTwoFragment;
import com.melnelin.qcf.mjhz.widget.WaitDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** No ad fills: the home's wait and the retry message. Behind the gate, a reward unlocks and opens. */
@RunWith(RobolectricTestRunner.class)
public class RewardUnlockTest extends LocalServerTest {
    /** The listener that the app hands to the rewarded ad it shows. */
    private static OnUserEarnedRewardListener reward;

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static HomeTwoActivity home() {
        // Seeds a last period three days before today, with a 28-day cycle and a 5-day period,
        // before the home screen reads its data.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(CommonUtil.getDateToString(System.currentTimeMillis()), -3));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        // setup() takes the activity to resumed, and the idle that follows lets tasks it posted
        // run before a test looks at dialogs or tabs.
        HomeTwoActivity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        return home;
    }

    private static Fragment tab(HomeTwoActivity home, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given type and fails the test when there is
        // none.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(type + " not added");
    }

    private static void tapUnlock(Fragment tab, int card) {
        // The lookup goes through the card view, so the tv_unlock inside that card is clicked even
        // when several cards reuse the id.
        tab.requireView().findViewById(card).findViewById(R.id.tv_unlock).performClick();
        idle(Duration.ofSeconds(1));
    }

    /** Puts an ad in the app's slot; it only keeps the app's listener, and the test grants the reward. */
    private static void offerAd() throws Exception {
        // The slot is a private static field, so reflection opens it, and set with a null target
        // writes the static value.
        Field slot = MoPubRewardAdUtils.class.getDeclaredField("rewardedAd");
        slot.setAccessible(true);
        // An anonymous subclass of the abstract RewardedAd; its show never calls the listener, so
        // nothing unlocks until the test fires the reward.
        slot.set(null, new RewardedAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                reward = listener;
            }
        });
    }

    private static Intent rewardAndNextScreen() {
        // Calls the captured listener with a null RewardItem, then idles so any screen the reward
        // starts is recorded on the application shadow.
        reward.onUserEarnedReward(null);
        idle(Duration.ofSeconds(1));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withNoAdTheHomeWaitsFiveSecondsAndARewardPlaceAsksToRetry() {
        HomeTwoActivity home = home();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog && wait.isShowing());
        // These four seconds, plus the one already idled in home(), make the five by which the
        // wait dialog must have closed.
        idle(Duration.ofSeconds(4));
        assertFalse(wait.isShowing());

        tapUnlock(tab(home, HomeTwoFragment.class), R.id.ccv_conceive);
        assertEquals("No video is available now, please try again later", ShadowToast.getTextOfLatestToast());
        // No screen starts and pro stays off, so the failed tap unlocks nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(CommonUtil.isVip());
    }

    @Test
    public void aRewardOnTheHomeCardsOpensTheirScreens() throws Exception {
        Fragment homeTab = tab(home(), HomeTwoFragment.class);
        offerAd();
        tapUnlock(homeTab, R.id.ccv_conceive);
        Intent started = rewardAndNextScreen();
        assertEquals(AddPotatoSoilActivity.class.getName(), started.getComponent().getClassName());

        // The slot is filled again before the second card, so this tap does not depend on what the
        // first show left there.
        offerAd();
        tapUnlock(homeTab, R.id.cbv_estimated);
        started = rewardAndNextScreen();
        assertEquals(OvulationActivity.class.getName(), started.getComponent().getClassName());
        // The ovulation screen receives the date as a zero-padded yyyy-MM-dd string.
        assertTrue(started.getStringExtra("lastOvDate").matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void aRewardOnTheCalendarUnlocksProFor24HoursWithTheBanner() throws Exception {
        HomeTwoActivity home = home();
        home.findViewById(R.id.rl_main_two).performClick();
        idle(Duration.ofSeconds(1));
        offerAd();
        tapUnlock(tab(home, CalendarFragment.class), R.id.ccv_conceive);
        // Taking the time just before the reward fires bounds the deadline from below, and the
        // time after idling bounds it from above, each plus 24 h = 86,400,000 ms.
        long before = System.currentTimeMillis();
        reward.onUserEarnedReward(null);
        idle(Duration.ofMillis(1000));
        long deadline = PreferenceUtil.getLong("proTime", 0);
        assertTrue(deadline >= before + 24 * 3600_000L && deadline <= System.currentTimeMillis() + 24 * 3600_000L);
        assertTrue(CommonUtil.isVip());
        assertEquals(View.GONE, home.findViewById(R.id.iv_open_pro_calendar).getVisibility());
        // The calendar tells the home tab, which hides its pro prompts too.
        assertEquals(View.GONE, home.findViewById(R.id.tv_get_pro).getVisibility());
        assertEquals("Successfully Unlocked", text(home, R.id.tv_main_tip));
        // The success tip shows now and must turn invisible within the next three seconds.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_show_ad_over_tips).getVisibility());
        idle(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.cl_show_ad_over_tips).getVisibility());
    }
}
