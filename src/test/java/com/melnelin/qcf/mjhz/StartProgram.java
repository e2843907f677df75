/*
 * Starts the local replacement server and points the SDK at it through a system property, then
 * follows the launch chain. Each activity the application starts is built from its intent, and the
 * main looper advances one virtual second at a time until nothing new has started for a while. The
 * final screen's decor view is walked for its shown texts and drawn into a PNG. The server is
 * stopped in finally whether or not any step throws.
 */
package com.melnelin.qcf.mjhz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldator.en.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a phone would (README: "Start the program"); not a test. The launcher
 * intent starts the splash (whose ad timer runs 15 s), each activity it starts is started in turn,
 * and the screen it settles on is printed with its visible texts and saved as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

  @Test
  public void start() throws Exception {
    ReplacementServer server = new ReplacementServer(0, "YOUR_APP_KEY", new HashMap<>());
    server.start();
    // Set before any activity is built, so every request made during the launch chain can read the
    // server's address.
    System.setProperty("bfy.server.url", server.url());
    try {
      Application app = RuntimeEnvironment.getApplication();
      // A device has an ANDROID_ID, which the SDK's statistics report sends; Robolectric has none.
      Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
      // The launcher intent comes from the manifest, so the first screen is whichever activity the
      // app declares as its launcher.
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity screen = start(launch);
      System.out.println("Started: " + screen.getClass().getSimpleName());
      // Stops once five quiet seconds in a row have passed and at least 20 seconds have run, and
      // at 60 seconds in any case; 20 covers the splash's 15 s timer. Example: an activity started
      // in second 22 resets quiet to 0, seconds 23 to 27 are quiet, and the loop ends after second
      // 27.
      for (int quiet = 0, second = 0; (quiet < 5 || second < 20) && second < 60; second++) {
        // idleFor moves the looper's virtual clock forward, so timers due within that second fire
        // without a real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The real sleep gives threads outside the main looper time to finish work and post it
        // back before the next check.
        Thread.sleep(50);
        // Taking the next started intent also removes it, so each started activity is built only
        // once.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
          quiet++;
          continue;
        }
        quiet = 0;
        screen = start(next);
        System.out.println("Moved on to: " + screen.getClass().getSimpleName());
      }
      View root = screen.getWindow().getDecorView();
      System.out.println("Screen: " + screen.getClass().getName());
      printTexts(root);
      // createBitmap needs a width and height above zero, so the final screen must have been laid
      // out by this point.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      // The relative path resolves against the working directory of the test run.
      File png = new File("target/start-screen.png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + png.getAbsolutePath());
    } finally {
      server.stop();
    }
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    // asSubclass throws ClassCastException if the component named in the intent is not an
    // Activity.
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static void printTexts(View view) {
    // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
    // skipped as a whole.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
