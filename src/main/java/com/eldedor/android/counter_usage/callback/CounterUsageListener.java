/*
 * Receives named usage events with their values, as CounterUsage.init() sends them.
 */
package com.eldedor.android.counter_usage.callback;

import java.util.Map;

public interface CounterUsageListener {
    void record(String event, Map<String, Object> values);
}
