/*
 * Supplies the current process name and a time in milliseconds for usage events.
 */
package com.eldedor.android.counter_usage.process;

public interface ProcessInfo {
    long getTimeMillis();

    String getCurrentProcessName();
}
