/*
 * Runs PasswordActivity in each of its four intent types against the stored password preference.
 * The type helper fills the code view's four boxes one digit at a time, then advances the looper
 * 300 ms so the view's delayed handling runs before the assertions. The tests cover creating and
 * changing the code with their result codes, the start check that opens the home, the check raised
 * on returning from the background, and the third wrong entry that clears the stored code.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.VerificationCodeView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The code is created (0), changed (1), asked at start (2) and after the background (3). */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest extends LocalServerTest {
    private static PasswordActivity open(int type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    /** Types the four digits into the code view's boxes, then lets its delayed clearing run. */
    private static void type(PasswordActivity activity, String code) {
        VerificationCodeView view = activity.findViewById(R.id.verificationcodeview);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // Advances 300 virtual milliseconds so the delayed clearing runs before the next digits or
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String next(PasswordActivity activity) {
        // Taking the next started intent also removes it, so a second call returns only an
        // activity started after the first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void createAndChangeStoreTheCodeAndAnswer101And102() {
        PasswordActivity create = open(0);
        type(create, "1234");
        assertEquals("1234", PreferenceUtil.getString("password", ""));
        // Creating answers with result code 101 and changing with 102, each after storing the new
        // code.
        assertEquals(101, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());

        PasswordActivity change = open(1);
        type(change, "5678");
        assertEquals("5678", PreferenceUtil.getString("password", ""));
        assertEquals(102, shadowOf(change).getResultCode());
    }

    @Test
    public void atStartTheRightCodeOpensTheHome() {
        PreferenceUtil.put("password", "1234");
        PasswordActivity check = open(2);
        type(check, "1234");
        assertEquals(HomeTwoActivity.class.getName(), next(check));
        assertTrue(check.isFinishing());
    }

    @Test
    public void backFromTheBackgroundAsksForTheCode() throws InterruptedException {
        PreferenceUtil.put("password", "1234");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // AboutActivity is driven through pause, stop, restart and resume to imitate leaving the
        // app and coming back.
        about.pause().stop();
        // App times the absence with the wall clock (System.currentTimeMillis).
        Thread.sleep(800);
        about.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        // Type 3 is the check made on return from the background.
        assertEquals(3, started.getIntExtra("type", -1));

        PasswordActivity check = Robolectric.buildActivity(PasswordActivity.class, started).setup().get();
        type(check, "1234");
        assertTrue(check.isFinishing());
        assertEquals("1234", PreferenceUtil.getString("password", ""));
    }

    @Test
    public void theThirdWrongCodeClearsIt() {
        // Runs the same sequence for both check types, 2 at start and 3 after the background,
        // resetting the stored code each time.
        for (int type = 2; type <= 3; type++) {
            PreferenceUtil.put("password", "1234");
            PasswordActivity check = open(type);
            type(check, "1111");
            type(check, "2222");
            // Two wrong entries leave the stored code as it was and start nothing.
            assertEquals("1234", PreferenceUtil.getString("password", ""));
            assertNull(next(check));
            type(check, "3333");
            // The third wrong entry clears the code to the empty string and finishes the screen.
            // Type 2 then opens the home, and type 3 starts nothing.
            assertEquals("", PreferenceUtil.getString("password", null));
            assertTrue(check.isFinishing());
            assertEquals(type == 2 ? HomeTwoActivity.class.getName() : null, next(check));
        }
    }
}
