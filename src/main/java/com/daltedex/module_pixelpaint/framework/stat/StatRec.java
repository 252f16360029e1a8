package com.daltedex.module_pixelpaint.framework.stat;

import android.util.Pair;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's usage statistics: a path plus an event and key/value pairs, recorded through the
 * base library's {@link StatRecorder}.
 */
public class StatRec {

    private static final String KEY_EVENT = "event";
    /**
     * Guarded by the class lock. Held values are replaced but never removed.
     */
    private static final Map<String, Object> sHeldData = new HashMap<>();

    /** Records the event with the pairs, e.g. record("path_puzzle", "show", new Pair<>("level", 3)). */
    @SafeVarargs
    public static void record(String path, String event, Pair<String, ?>... pairs) {
        Map<String, Object> values = toMap(pairs);
        // The event goes in last, so it overrides any "event" pair or held value.
        values.put(KEY_EVENT, event);
        StatRecorder.record(path, values);
    }

    /** Records the pairs alone; they usually carry their own "event" pair. */
    @SafeVarargs
    public static void record(String path, Pair<String, ?>... pairs) {
        StatRecorder.record(path, toMap(pairs));
    }

    /**
     * Keeps a value (e.g. the image being played) that goes with every later record under its
     * key, until another value is held under that key.
     */
    public static synchronized void holdData(String key, Object data) {
        sHeldData.put(key, data);
    }

    private static synchronized Map<String, Object> toMap(Pair<String, ?>[] pairs) {
        // A copy, so pairs override held values for this record only. Pairs that are null or have
        // a null key are skipped.
        Map<String, Object> values = new HashMap<>(sHeldData);
        if (pairs != null) {
            for (Pair<String, ?> pair : pairs) {
                if (pair != null && pair.first != null) {
                    values.put(pair.first, pair.second);
                }
            }
        }
        return values;
    }
}
