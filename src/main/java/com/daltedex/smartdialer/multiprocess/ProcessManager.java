/*
 * Records when the main process's foreground start-up begins and writes that time to the log. The
 * state is held in one shared instance reached through getInst().
 */
package com.daltedex.smartdialer.multiprocess;

import com.daltedex.base.tplog.TLog;

/**
 * Tracks the foreground start-up of the main process.
 */
public class ProcessManager {

    private static final ProcessManager sInst = new ProcessManager();
    private long mForegroundStartupTime;

    public static ProcessManager getInst() {
        return sInst;
    }

    public void onForegroundStartupStarted() {
        // Each call replaces the previous time with the current wall-clock time in milliseconds.
        mForegroundStartupTime = System.currentTimeMillis();
        TLog.i("ProcessManager", "foreground startup at %d", mForegroundStartupTime);
    }
}
