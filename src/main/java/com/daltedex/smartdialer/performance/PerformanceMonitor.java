package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;

/**
 * Start-up timestamps and memory use, written to the log.
 */
public class PerformanceMonitor {

    private static final String TAG = "PerformanceMonitor";

    public static void recordTimestamp(String stage, long millis) {
        TLog.i(TAG, "%s at %d", stage, millis);
    }

    /** Logs the heap in use when the stage starts and again after delayMillis. */
    public static void monitorMemoryUsage(final String stage, long delayMillis) {
        logMemory(stage);
        // The second reading runs on the main looper after delayMillis, whatever thread made the
        // call.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                logMemory(stage);
            }
        }, delayMillis);
    }

    private static void logMemory(String stage) {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free, in KB; e.g. 8 MB total with 2 MB free logs 6144.
        TLog.i(TAG, "%s memory used: %d KB", stage, (runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }
}
