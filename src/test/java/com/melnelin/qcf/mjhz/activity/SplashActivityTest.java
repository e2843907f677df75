package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.MainActivity;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program starts from its launcher intent and the splash routes each of its three ways. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends LocalServerTest {
  /** Launches the splash and runs the main looper for the given time; returns what it started. */
  private static Intent launch(int seconds) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    return runFor(seconds);
  }

  private static Intent runFor(int seconds) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    Intent started = null;
    for (int i = 0; i < seconds * 4 && started == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
      started = shadowOf(app).getNextStartedActivity();
    }
    return started;
  }

  private static void setUpCycle() {
    PreferenceUtil.put("lastDate", "2026-12-01");
    PreferenceUtil.put("cycleLength", 28);
    PreferenceUtil.put("periodLength", 5);
  }

  @Test
  public void firstRunGoesToSetupAfterTheAdTimer() throws Exception {
    assertNull("no ad fills, so the splash waits for its 15 s timer", launch(14));
    Intent started = runFor(2);
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void storedPasswordAsksForIt() throws Exception {
    setUpCycle();
    PreferenceUtil.put("password", "1234");
    PreferenceUtil.put("isPro", true);
    Intent started = launch(2);
    assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(2, started.getIntExtra("type", -1));
  }

  @Test
  public void vipWithoutPasswordGoesHomeAtOnce() throws Exception {
    setUpCycle();
    PreferenceUtil.put("isPro", true);
    Intent started = launch(2);
    assertEquals(HomeTwoActivity.class.getName(), started.getComponent().getClassName());
  }
}
