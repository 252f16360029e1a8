package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer thread for the app's periodic foreground tasks.
 */
public final class ForegroundTimer {

    /**
     * A daemon thread shared by all tasks. A task that throws ends the timer, and later schedule
     * calls then throw IllegalStateException.
     */
    private static final Timer TIMER = new Timer("foreground-timer", true);

    private ForegroundTimer() {
    }

    public static void schedule(TimerTask task, long delay, long period) {
        // delay and period are in milliseconds; each run is timed from the end of the one before.
        TIMER.schedule(task, delay, period);
    }
}
