package com.daltedex.dialer.base.pref;

/**
 * Preferences that must survive a reset of the general ones (guide state, activation times...).
 */
public final class PrefEssentialUtil {

    /**
     * A separate file from PrefUtil's "tp_pref", so clearing that file leaves these keys in place.
     */
    private static final String NAME = "tp_pref_essential";

    private PrefEssentialUtil() {
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        // Goes through PrefUtil.prefs, so BaseUtil's context must be set first. Each getter throws
        // ClassCastException on a key stored with another type.
        return PrefUtil.prefs(NAME).getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return PrefUtil.prefs(NAME).getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return PrefUtil.prefs(NAME).getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        return PrefUtil.prefs(NAME).getString(key, def);
    }

    public static void setKey(String key, boolean value) {
        // apply() changes the in-memory value at once; the disk write follows later.
        PrefUtil.prefs(NAME).edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        PrefUtil.prefs(NAME).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        PrefUtil.prefs(NAME).edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        PrefUtil.prefs(NAME).edit().putString(key, value).apply();
    }
}
