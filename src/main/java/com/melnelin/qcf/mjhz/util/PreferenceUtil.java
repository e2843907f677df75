/*
 * Typed static wrappers that read and write settings in the private preferences file named
 * app_config, looked up again from the App instance on every call, so nothing is cached here.
 */
package com.melnelin.qcf.mjhz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnelin.qcf.mjhz.application.App;

/**
 * The app's settings, kept in one SharedPreferences file of the running App. It needs no init,
 * but App.onCreate must have run.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // following get sees the new value even before the write is done.
        preferences().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Same effect as the long overload of put.
     */
    public static void putLong(String key, long value) {
        put(key, value);
    }

    /**
     * Each getter returns defValue when the key is absent; a key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }
}
