package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.dialer.base.pref.PrefUtil;

public class AdUtils {
    /** Preference of the global ad switch; ads are on until it is set false. */
    public static final String PREF_AD_OPEN = "ad_open";

    public static boolean isAdOpen() {
        // Reads the general preferences, so BaseUtil's context must be set first.
        return PrefUtil.getKeyBoolean(PREF_AD_OPEN, true);
    }
}
