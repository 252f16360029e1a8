/*
 * Typed reads and writes on a SharedPreferences file named at construction, with each key prefixed
 * by its type (b:, i:, l:, s:). Each call looks the file up through CarrackSdk.getContext(); while
 * that is null, reads return the default (0 for longs, null for strings) and writes are dropped.
 */
package com.android.utils.carrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.utils.carrack.sdk.CarrackSdk;

/**
 * Typed values in the app's preferences. Each type has its own key space, so a boolean, an int
 * and a long stored under one name do not overwrite each other.
 */
public class KeyValueStore {
    private final String name;

    public KeyValueStore(String name) {
        this.name = name;
    }

    /**
     * Looked up on each call rather than cached, so a store can be created before the SDK has a
     * context.
     */
    private SharedPreferences prefs() {
        Context context = CarrackSdk.getContext();
        return context != null ? context.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getBoolean("b:" + key, defaultValue) : defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("b:" + key, value).apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getInt("i:" + key, defaultValue) : defaultValue;
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("i:" + key, value).apply();
        }
    }

    public long getLong(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getLong("l:" + key, 0L) : 0L;
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong("l:" + key, value).apply();
        }
    }

    /**
     * Synchronized on this store so two addLong calls on it cannot both read the same old value
     * and lose one delta; for example, 5 plus 3 stores 8. Other stores on the same file use other
     * locks.
     */
    public synchronized void addLong(String key, long delta) {
        putLong(key, getLong(key) + delta);
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString("s:" + key, null) : null;
    }
}
