package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.raldator.en.bafenyilib.config.BFYConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen asks the SDK for an update and shows dialog_update when the server offers one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends LocalServerTest {
  /**
   * App.onCreate posted the params fetch for 500 ms on, so settings made before that still count.
   * Opens the home screen for a returning user once the params are in, and runs it past the
   * SDK's one-second update check.
   */
  private static Activity openHome(String updateVersion, String forceUpdate) throws Exception {
    server.setParam("update_version", updateVersion);
    server.setParam("new_forceUpdate", forceUpdate);
    PreferenceUtil.put("lastDate", "2026-12-01");
    PreferenceUtil.put("cycleLength", 28);
    PreferenceUtil.put("periodLength", 5);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    for (int i = 0; i < 500 && !updateVersion.equals(BFYConfig.getUpdateVersion()); i++) {
      Thread.sleep(20);
    }
    assertEquals("params from the replacement server", updateVersion, BFYConfig.getUpdateVersion());
    // The check starts on the first window focus, which the device gives and setup() does not.
    Activity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().windowFocusChanged(true).get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    return home;
  }

  @Test
  public void optionalUpdateCanBeClosedAndItsButtonOpensTheStore() throws Exception {
    Activity home = openHome("5", "off");
    assertEquals(View.VISIBLE, home.findViewById(R.id.iv_data_error_close).getVisibility());
    home.findViewById(R.id.btn_update).performClick();
    Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market://details?id=com.melnelin.qcf.mjhz", market.getDataString());
    assertEquals("com.android.vending", market.getPackage());
  }

  @Test
  public void forcedUpdateHidesCloseAndIgnoresTapsOutside() throws Exception {
    Activity home = openHome("5", "on");
    assertEquals(View.GONE, home.findViewById(R.id.iv_data_error_close).getVisibility());
    View layer = (View) home.findViewById(R.id.btn_update).getParent().getParent();
    layer.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertNotNull(home.findViewById(R.id.btn_update));
  }
}
