package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, at once or after a delay.
 */
public final class UiThreadExecutor {

    private static Handler sHandler;

    private UiThreadExecutor() {
    }

    private static synchronized Handler handler() {
        // Created lazily on the main looper, and rebuilt if the one held is not on it.
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void execute(Runnable runnable) {
        handler().post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds of uptime, so time spent in deep sleep does not count.
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance, so callers must keep the
        // instance they posted.
        handler().removeCallbacks(runnable);
    }
}
