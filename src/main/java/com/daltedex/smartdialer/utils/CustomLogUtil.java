package com.daltedex.smartdialer.utils;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Logs the key lifecycle events of the main screens.
 */
public class CustomLogUtil {

    private static final String TAG = "KeyEvent";

    public static void keyEventLog(Activity activity, String event) {
        // A null activity is logged as "null" rather than throwing.
        TLog.i(TAG, "%s %s", activity == null ? "null" : activity.getClass().getSimpleName(), event);
    }
}
