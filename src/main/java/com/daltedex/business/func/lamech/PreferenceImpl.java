/*
 * Stores the push service's strings in a private preferences file of its own, so its keys cannot
 * clash with the app's other preferences. Writes use apply, so they return before reaching disk,
 * but a get made right after sees the new value.
 */
package com.daltedex.business.func.lamech;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.lamech.common.IPreference;

/**
 * The push service's own store, in the app's preferences.
 */
class PreferenceImpl implements IPreference {
    private static final String PREFS = "bbase_lamech";

    private final SharedPreferences mPrefs;

    PreferenceImpl(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    @Override
    public String get(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }
}
