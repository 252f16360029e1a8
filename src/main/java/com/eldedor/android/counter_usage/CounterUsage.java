/*
 * Sends one process-start event to the supplied listener on each init() call. The event carries
 * the current process name, the time from AppProcessInfo and a running start count. The listener
 * and the count are static and shared within the process, and synchronized keeps concurrent calls
 * from losing increments.
 */
package com.eldedor.android.counter_usage;

import android.content.Context;

import com.eldedor.android.counter_usage.callback.CounterUsageListener;
import com.eldedor.android.counter_usage.process.AppProcessInfo;
import com.eldedor.android.counter_usage.process.ProcessInfo;

import java.util.HashMap;
import java.util.Map;

/** Counts the starts of the app's processes and reports each through the listener. */
public class CounterUsage {
    private static final String EVENT_PROCESS_START = "counter_process_start";

    private static CounterUsageListener listener;
    private static int starts;

    public static synchronized void init(Context context, CounterUsageListener usageListener) {
        listener = usageListener;
        ProcessInfo process = new AppProcessInfo(context);
        Map<String, Object> values = new HashMap<>();
        values.put("process", String.valueOf(process.getCurrentProcessName()));
        values.put("time", process.getTimeMillis());
        // The increment comes first, so the first call reports 1 and the second reports 2.
        values.put("count", ++starts);
        listener.record(EVENT_PROCESS_START, values);
    }
}
