package com.daltedex.dialer.base.advertisement.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts (the ad and benefit screens' counters and flags), on
 * SharedPreferences.
 */
public class SPUtil {

    private static final String NAME = "sp_util";

    private static SharedPreferences prefs(Context context) {
        // The application context keeps no activity alive and gives every caller the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        // Each getter throws ClassCastException when the key was stored with another type.
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() changes the in-memory value at once and writes to disk later; a read right after
        // sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
