/*
 * Static helpers that tell whether the device has a tablet-size screen, convert dp to pixels, give
 * the screen width in pixels and check whether a network connection is up.
 */
package com.melnelin.qcf.mjhz.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Screen and network facts; the screen ones read the system resources and need no Context. */
public class OSUtil {

    public static boolean isTablet() {
        // Keeps only the size bits of screenLayout, so both large and xlarge screens count as a
        // tablet.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float dpToPixel(float dp) {
        // For example, 10 dp at a density of 2.0 gives 20 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
