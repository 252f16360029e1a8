/* Stand-in for the auto-track SDK's reporter: ad and notification events go to the local tracker. */
package com.cloud.autotrack.tracer;

import com.cloud.typedef.TrackType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each method puts its arguments into a string map and records one named event with the local
 * tracker; an ad event is named by its type in lower case.
 */
public final class AutotrackReporter {

    private AutotrackReporter() {
    }

    public static void trackAd(TrackType.Ad type, String position, String adUniqueKey, String source) {
        Map<String, String> values = new HashMap<>();
        values.put("position", position);
        values.put("ad_unique_key", adUniqueKey);
        values.put("source", source);
        AutotrackTracer.getInstance().record(type.name().toLowerCase(Locale.US), values);
    }

    public static void trackPushNotificationClick(String payload) {
        Map<String, String> values = new HashMap<>();
        values.put("payload", payload);
        AutotrackTracer.getInstance().record("push_notification_click", values);
    }

    public static void trackNormalNotificationClick(String title, String text, boolean dismiss) {
        Map<String, String> values = new HashMap<>();
        values.put("title", title);
        values.put("text", text);
        values.put("dismiss", String.valueOf(dismiss));
        AutotrackTracer.getInstance().record("normal_notification_click", values);
    }

    public static void trackOuterPopupClick(String title, String content) {
        Map<String, String> values = new HashMap<>();
        values.put("title", title);
        values.put("content", content);
        AutotrackTracer.getInstance().record("outer_popup_click", values);
    }
}
