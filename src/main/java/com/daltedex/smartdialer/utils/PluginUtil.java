package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * Prepares the mini-game plugin host once the account is ready. This build carries no plugin
 * framework (the games are built in), so there is nothing to load.
 */
public class PluginUtil {

    private static final String TAG = "PluginUtil";

    /**
     * Only logs, so calling it early or more than once has no effect.
     */
    public static void prepare() {
        TLog.i(TAG, "prepare: no plugin host in this build");
    }
}
