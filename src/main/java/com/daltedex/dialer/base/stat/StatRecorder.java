package com.daltedex.dialer.base.stat;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics of the base library: each event is a path plus key/value pairs.
 */
public class StatRecorder {

    private static final String TAG = "StatRecorder";

    public static void record(String path, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        record(path, map);
    }

    public static void record(String path, Map<String, ?> values) {
        // Logged on every call, even when the event is then dropped.
        TLog.i(TAG, "record %s %s", path, values);
        // Events are dropped, not queued, before UsageRecorder is initialized or when the path is
        // empty.
        if (UsageRecorder.isInitialized() && !TextUtils.isEmpty(path)) {
            // Copied, so the caller may change its map afterwards without changing the event.
            UsageRecorder.record(StatConst.USAGE_TYPE, path, new HashMap<String, Object>(values));
        }
    }

    public static void recordEvent(String path, String event) {
        // The value 1 marks one occurrence of the event.
        record(path, event, 1);
    }

    public static void recordExtraEvent(String path, String event, String extraKey, Object extraValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(event, 1);
        map.put(extraKey, extraValue);
        record(path, map);
    }

    public static void recordCustomEvent(String event, Map<String, ?> values) {
        // The event name serves as the path.
        record(event, values);
    }

    public static void recordActive(String path, String key, Object value) {
        record(path, key, value);
    }

    public static void realTimeSend() {
        // Does nothing before UsageRecorder is initialized.
        if (UsageRecorder.isInitialized()) {
            UsageRecorder.send(true);
        }
    }
}
