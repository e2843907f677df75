/*
 * Drives the home screen through its share buttons under Robolectric and checks what reaches the
 * device. The album button writes a decodable PNG into the external Pictures folder and shows the
 * success toast. The calendar's more-shares button first asks for storage with request code 15,
 * and only once the grant is fed back starts a chooser. That chooser wraps a send intent whose
 * content Uri resolves to the saved file. Each tap waits 600 ms of real time and then runs one
 * second of main-looper time, so work the tap posted settles before the assertions.
 */
package com.melnelin.qcf.mjhz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The day card's share dialog saves the card as a PNG and sends it with a share intent. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardTest extends LocalServerTest {
    /**
     * Both storage permissions, granted through the shadow application and also passed back as the
     * permission result, where the grant array holds one entry per name here.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static void idle() {
        // Advances the Robolectric main looper by one second of fake time, running every task
        // posted or delayed within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(HomeTwoActivity home, int id) throws InterruptedException {
        Thread.sleep(600); // the tabs drop taps closer than 500 ms
        home.findViewById(id).performClick();
        // Idling after the click runs what the click posted to the main looper before the next tap
        // or assertion reads the screen.
        idle();
    }

    private static File[] pictures() {
        // listFiles gives null when the folder does not exist yet; that becomes an empty array so
        // callers can assert on its length.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void theHomeCardIsSavedAsAPngOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted before any tap here, so the album save goes ahead at once, unlike the
        // second test, which is asked first.
        shadowOf(app).grantPermissions(STORAGE);
        // Uses the launch set-up of HomeTwoFragmentTest, starting two days before its TODAY with
        // the arguments as they stand.
        HomeTwoActivity home = HomeTwoFragmentTest.launch(HomeTwoFragmentTest.TODAY.minusDays(2), 28, 5, true);
        click(home, R.id.iv_home_share);
        click(home, R.id.rl_album);

        File[] saved = pictures();
        // Exactly one file shows the card was written once, and decodeFile returning non-null
        // shows the bytes are a readable image, not just a .png name.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCalendarCardIsSentAfterTheStoragePermissionIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeTwoActivity home = HomeTwoFragmentTest.launch(HomeTwoFragmentTest.TODAY.minusDays(2), 28, 5, true);
        click(home, R.id.rl_main_two);
        click(home, R.id.tv_share);
        click(home, R.id.rl_more_shares);
        // The permission is asked first, and nothing is sent yet.
        assertEquals(15, shadowOf(home).getLastRequestedPermission().requestCode);
        // The first call discards one queued start; the second being null shows nothing else was
        // started while the permission was pending.
        shadowOf(home).getNextStartedActivity();
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric shows no permission dialog, so the test calls the activity's result callback
        // itself with the same code 15 and both grants.
        home.onRequestPermissionsResult(15, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is a
        // content Uri rather than a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The provider resolves the Uri to the PNG saved on the device.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), image.getLastPathSegment());
        try (Cursor row = app.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(saved.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }
}
