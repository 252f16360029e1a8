/* Stand-in for the Umeng analytics SDK (in com.umeng.umsdk:common, which does not load on a JVM:
 * see UMConfigure). Events are kept in memory (the latest 500) with their time and channel once
 * UMConfigure.init has run, and dropped before it, as the SDK does; nothing is uploaded. */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    private static final int MAX_KEPT = 500;

    public enum PageMode {
        AUTO
    }

    private static final List<Map<String, Object>> sEvents = new ArrayList<>();

    private MobclickAgent() {
    }

    /** Page views would be collected in this mode; here only the events the app sends are kept. */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        keep(eventId, Collections.<String, Object>singletonMap("label", label));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        keep(eventId, values);
    }

    private static synchronized void keep(String eventId, Map<String, Object> values) {
        if (!UMConfigure.isInit() || eventId == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        if (values != null) {
            event.putAll(values);
        }
        event.put("event_id", eventId);
        event.put("time", System.currentTimeMillis());
        event.put("channel", UMConfigure.getChannel());
        sEvents.add(event);
        if (sEvents.size() > MAX_KEPT) {
            sEvents.remove(0);
        }
        UMConfigure.log("event " + event);
    }
}
