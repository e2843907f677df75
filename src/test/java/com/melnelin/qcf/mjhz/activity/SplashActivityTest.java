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
  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  private static void launch() {
    Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    Robolectric.buildActivity(SplashActivity.class, launcher).setup();
  }

  /**
   * Runs the main looper for the given time in steps that leave the SDK's answers, which come in
   * real time, room to arrive; returns what the splash started, if anything.
   */
  private static Intent runFor(int seconds) throws InterruptedException {
    Intent started = null;
    for (int i = 0; i < seconds * 4 && started == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
      started = shadowOf(app()).getNextStartedActivity();
    }
    return started;
  }

  /** Runs what is due on the main looper, its clock standing still, until the splash moves on. */
  private static Intent awaitStart() throws InterruptedException {
    Intent started = null;
    for (int i = 0; i < 200 && started == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(app()).getNextStartedActivity();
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
    launch();
    assertNull("no ad fills, so the splash waits for its 15 s timer", runFor(14));
    Intent started = runFor(20);
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void storedPasswordAsksForIt() throws Exception {
    setUpCycle();
    PreferenceUtil.put("password", "1234");
    PreferenceUtil.put("isPro", true);
    launch();
    Intent started = awaitStart();
    assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(2, started.getIntExtra("type", -1));
  }

  @Test
  public void vipWithoutPasswordGoesHomeAtOnce() throws Exception {
    setUpCycle();
    PreferenceUtil.put("isPro", true);
    launch();
    Intent started = awaitStart();
    assertEquals(HomeTwoActivity.class.getName(), started.getComponent().getClassName());
  }
}
