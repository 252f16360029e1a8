/*
 * Exposes two flags from the module's generated BuildConfig as static checks, fixed when the
 * module is built.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.module_pixelpaint.BuildConfig;

/**
 * Build switches of the module.
 */
public class CooltekUtils {

    public static boolean isDebug() {
        return BuildConfig.IS_DEBUG;
    }

    public static boolean isShowDebugActivity() {
        return BuildConfig.IS_SHOW_DEBUG_ACTIVITY;
    }
}
