/*
 * Drives the first-run setup the way a user would. A simulated drag moves the cycle wheel, the
 * next button starts the last-period step for a result, that step is built from the started intent
 * and continued, and its result is handed back to the first activity. The test then checks the
 * three stored values and the first-run flag, that the home was started, and that the setup screen
 * finished.
 */
package com.melnelin.qcf.mjhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.LastPeriodActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** First-run setup: the wheels and the last-period step save the three values and open the home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Drags the wheel up by the given number of rows, slowly and with a pause, so it does not fling. */
    private static void drag(View wheel, int rows) {
        // One row is taken as 44 dp converted to pixels with the display density, so two rows move
        // the finger 88 dp upward.
        float distance = rows * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, wheel.getResources().getDisplayMetrics());
        float y = 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves are 50 ms apart and each covers a tenth of the distance. The last two
            // events repeat the final position 400 and 500 ms later, so the release carries no
            // velocity.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 50, y - distance * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_MOVE, 50, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, y - distance, 0));
    }

    @Test
    public void setupSavesTheThreeValuesAndOpensHome() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and ready for touch events.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cycle wheel goes from 28 to 30; the period and date wheels stay on 5 and today.
        drag(main.findViewById(R.id.wp_cycle), 2);
        main.findViewById(R.id.btn_main_next).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        // Reading the started-for-result record also removes it, so the later
        // getNextStartedActivity returns the home intent and not this one.
        ShadowActivity.IntentForResult toLast = shadowMain.getNextStartedActivityForResult();
        assertEquals(LastPeriodActivity.class.getName(), toLast.intent.getComponent().getClassName());

        // Built from the very intent that was started, so the last-period step sees whatever
        // extras the first screen put on it.
        LastPeriodActivity last = Robolectric.buildActivity(LastPeriodActivity.class, toLast.intent).setup().get();
        // Runs the tasks posted to the main looper during setup before the continue button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        last.findViewById(R.id.btn_continue).performClick();
        assertTrue(last.isFinishing());
        // Handing the result back is what runs the first screen's result handling; the stored
        // values and the start of the home are checked only after it.
        shadowMain.receiveResult(toLast.intent, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());

        assertEquals(CommonUtil.getDateToString(System.currentTimeMillis()), PreferenceUtil.getString("lastDate", ""));
        assertEquals(30, PreferenceUtil.getInt("cycleLength", 0));
        assertEquals(5, PreferenceUtil.getInt("periodLength", 0));
        // This path leaves the first-run flag at false.
        assertFalse(PreferenceUtil.getBoolean("isNotFirstInto", false));
        assertEquals(HomeTwoActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
