/*
 * Checks where SplashAdActivity sends the user by advancing the main looper's virtual clock and
 * reading the next activity it started. A free user sees the ll_splash screen and reaches
 * HomeActivity only after fifteen seconds, and the splash finishes then. A pro user with a stored
 * password is sent to PasswordActivity with type 2 within two seconds.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older splash shows its screen, then moves on to the older home or to the lock. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest extends LocalServerTest {
    private static Intent runFor(SplashAdActivity splash, int seconds) {
        // idleFor advances virtual time, so timers fire without real waiting. Successive calls add
        // up, so 14 then 2 seconds reaches 16.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freeUserGoesHomeWhenTheFifteenSecondTimerEnds() {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.ll_splash));
        // At 14 seconds the fifteen-second timer has not fired, so nothing has started.
        assertNull(runFor(splash, 14));
        Intent started = runFor(splash, 2);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void proUserWithPasswordIsAskedForIt() {
        PreferenceUtil.put("isPro", true);
        PreferenceUtil.put("password", "1234");
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Two seconds are enough here because a pro user is routed without waiting for the timer.
        Intent started = runFor(splash, 2);
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", -1));
    }
}
