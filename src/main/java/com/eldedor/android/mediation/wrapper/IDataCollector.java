package com.eldedor.android.mediation.wrapper;

import java.util.Map;

/** Where the popups' usage records go. */
public interface IDataCollector {
    /**
     * Callers such as MaterialCloseListener pass a fresh map for each event.
     */
    void record(String event, Map<String, Object> values);
}
