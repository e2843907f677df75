/*
 * Reads and writes the SDK's own key-value store, a private SharedPreferences file looked up again
 * on every call from the Application that BFYConfig holds, and adds two day-count helpers. put
 * picks the typed setter from the runtime type of the value, and the typed getters read it back
 * with a default supplied by the caller. getGapCount and getTimeExpend do date arithmetic only and
 * never touch the store.
 */
package com.raldator.en.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.en.bafenyilib.config.BFYConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's own preferences. They use the Application that BFYConfig.init stores first, so no
 * call may come before init.
 */
public class PreferenceUtil {

    private static SharedPreferences sp() {
        return BFYConfig.getApp().getSharedPreferences("bafenyilib", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Only Integer and Boolean keep their type. Any other value, a Long included, is stored as
        // its toString text, so it must be read back with getString and not getLong.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // in the same process right after already sees the value.
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    /**
     * Days from startDate to endDate, both "yyyy-MM-dd"; 0 when either cannot be parsed.
     */
    public static int getGapCount(String startDate, String endDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            long gap = df.parse(endDate).getTime() - df.parse(startDate).getTime();
            // Rounding rather than truncating absorbs a daylight-saving change: three days across
            // one can measure 71 hours, and 71/24 ≈ 2.96 rounds to 3. An end before the start
            // gives a negative count.
            return (int) Math.round(gap / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whole days elapsed since the given time in milliseconds.
     */
    public static long getTimeExpend(long time) {
        // toDays truncates, so 47 hours ago gives 1 and a time in the future gives zero or a
        // negative count.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - time);
    }

    public static long getFirstSetNotificationDate() {
        // Returns 0 until setFirstSetNotificationDate has written this key, since only that method
        // writes it.
        return sp().getLong("firstSetNotificationDate", 0);
    }

    public static void setFirstSetNotificationDate(long time) {
        sp().edit().putLong("firstSetNotificationDate", time).apply();
    }
}
