package com.daltedex.module_pixelpaint.util;

import android.os.SystemClock;

/**
 * Drops a second tap that comes too soon after the last accepted one.
 */
public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500L;
    /**
     * One shared instance: a tap on any control counts against taps on all the others.
     */
    private static final FastClickUtils INSTANCE = new FastClickUtils();

    private long mLastClickTime;

    public static FastClickUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when this tap comes within 500 ms of the last accepted tap; such a tap does not move
     * the reference time.
     */
    public synchronized boolean isFastDoubleClick() {
        // elapsedRealtime does not jump when the user changes the wall clock.
        long now = SystemClock.elapsedRealtime();
        // 0 means no tap has been accepted yet, so the first tap always passes. With a tap
        // accepted at 1000, a tap at 1300 is dropped and a tap at 1500 passes.
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
