package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context for the base library; the application hands it in at start.
 */
public class BaseUtil {

    private static Context sAppContext;

    public static void setAppContext(Context context) {
        // Only the application context is kept, never the one passed in, so no activity is held
        // for the life of the process.
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until setAppContext runs; the preference, network and asset helpers fail before
        // then.
        return sAppContext;
    }

    public static boolean isDebugMode() {
        // False before the context is set.
        return sAppContext != null
                && (sAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
