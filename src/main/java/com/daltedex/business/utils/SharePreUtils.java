/*
 * Reads and writes typed values in one private preferences file of the app context that BaseUtil
 * gives. The file is looked up on each call rather than held, so the helper does not need the
 * context when it is created. Each put opens its own editor and applies it at once, so chained
 * puts are separate writes, not one batch.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The business library's preferences; each put returns the helper so that puts can be chained.
 */
public class SharePreUtils {
    private static final String PREFS = "bbase_share_pre";
    private static final SharePreUtils INSTANCE = new SharePreUtils();

    public static SharePreUtils getInstance() {
        return INSTANCE;
    }

    private SharePreUtils() {
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public SharePreUtils putInt(String key, int value) {
        // apply returns before the disk write, but the value is already in memory, so a get made
        // right after returns it.
        prefs().edit().putInt(key, value).apply();
        return this;
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public SharePreUtils putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public SharePreUtils putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
        return this;
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public SharePreUtils putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
        return this;
    }

    /**
     * Within a process, getSharedPreferences returns the same instance for the same name, so
     * looking it up on each call does not reload the file.
     */
    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
