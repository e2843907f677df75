/*
 * Walks the password-protection screen through one sequence of states. Turning protection on
 * starts PasswordActivity for a result with type 0. The test then plays back result code 101 and
 * expects the switch to offer "turn off" and the change row to appear. Tapping the change row must
 * start type 1. A second tap on the switch must empty the stored password and offer "turn on"
 * again.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Password protection: on through PasswordActivity type 0, change through type 1, off at once. */
@RunWith(RobolectricTestRunner.class)
public class PwdProtectActivityTest {

    @Test
    public void turnsOnChangesAndTurnsOff() {
        PwdProtectActivity activity = Robolectric.buildActivity(PwdProtectActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        TextView state = activity.findViewById(R.id.tv_pwd_switch);
        // With no password stored yet, the change row starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_pwd_change).getVisibility());

        activity.findViewById(R.id.rl_pwd_switch).performClick();
        Intent create = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PasswordActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(0, create.getIntExtra("type", -1));
        // PasswordActivity is only recorded as started and never runs, so the test stores a
        // password itself before delivering code 101; the screen then treats protection as on.
        PreferenceUtil.put("password", "1234");
        shadow.receiveResult(create, 101, null);
        assertEquals(activity.getString(R.string.pwd_turn_off), state.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pwd_change).getVisibility());

        // Settles pending main-looper work between taps so each click starts from a quiet state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_pwd_change).performClick();
        assertEquals(1, shadow.getNextStartedActivityForResult().intent.getIntExtra("type", -1));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_pwd_switch).performClick();
        // Turning off writes an empty string rather than removing the key, so the null default
        // never comes back.
        assertEquals("", PreferenceUtil.getString("password", null));
        assertEquals(activity.getString(R.string.pwd_turn_on), state.getText().toString());
    }
}
