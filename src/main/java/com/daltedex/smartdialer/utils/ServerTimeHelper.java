package com.daltedex.smartdialer.utils;

import com.daltedex.module_pixelpaint.benefit.newtimelimit.NewTimeLimitManager;

/**
 * The server's clock in milliseconds, as last fetched and advanced by the elapsed time (the
 * device clock until the server time is first fetched).
 */
public class ServerTimeHelper {

    /**
     * Delegates to the time-limit manager, so both read the same clock.
     */
    public static long getServerTime() {
        return NewTimeLimitManager.getInst().getServerTime();
    }
}
