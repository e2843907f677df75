/*
 * Reports whether the screen has a display cutout: Android 10 and newer ask the default display,
 * Android 9 reads the decor view's window insets, and older versions answer false.
 */
package com.melnelin.qcf.mjhz.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class NotchScreenTool {

    /** Whether the screen has a display cutout. */
    public static boolean isNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // Root insets are null while the decor view is not attached to a window, so a call
            // made before the window is shown returns false.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
