package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's general preferences on SharedPreferences.
 */
public final class PrefUtil {

    static final String NAME = "tp_pref";

    private PrefUtil() {
    }

    static SharedPreferences prefs(String name) {
        // Android caches each named file after its first load, so this does not reread the disk.
        // It throws NullPointerException before BaseUtil's context is set.
        return BaseUtil.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        // Each getter throws ClassCastException when the key was stored with another type.
        return prefs(NAME).getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return prefs(NAME).getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return prefs(NAME).getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        return prefs(NAME).getString(key, def);
    }

    public static void setKey(String key, boolean value) {
        // apply() changes the in-memory value at once, so a read right after sees it; the disk
        // write follows later.
        prefs(NAME).edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs(NAME).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs(NAME).edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs(NAME).edit().putString(key, value).apply();
    }
}
