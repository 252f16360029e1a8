package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.advertisement.util.AdUtils;

/**
 * The gate of the ad-funded game centre features: open while ads are on.
 */
public class AdGateUtil {

    /**
     * A pass-through, so the game centre's gate follows the shared ad switch.
     */
    public static boolean isAdOpen() {
        return AdUtils.isAdOpen();
    }
}
