/*
 * Stand-in for the auto-track SDK (com.cloud.autotrack): it records clicks, app foreground and
 * background, ads and notifications locally and hands each event to the host's UsageCallback.
 * Nothing is sent anywhere. The days the app came to the foreground are kept in a preference file.
 */
package com.cloud.autotrack.tracer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AutotrackTracer {
    static final String CATEGORY = "autotrack";
    private static final String TAG = "AutotrackTracer";
    private static final String KEY_ACTIVE_DAYS = "active_days";
    private static final AutotrackTracer INSTANCE = new AutotrackTracer();

    private volatile SharedPreferences prefs;
    private volatile UsageCallback callback;
    private volatile boolean debug;
    private volatile boolean debugViewEnable;
    private volatile long maxAllowableInterval = Long.MAX_VALUE;
    private long lastBackgroundTime;
    private ActivityChangeListener activityChangeListener;

    public static AutotrackTracer getInstance() {
        return INSTANCE;
    }

    public static void init(Application app, boolean debug, UsageCallback callback) {
        INSTANCE.prefs = app.getSharedPreferences("autotrack_tracer", Context.MODE_PRIVATE);
        INSTANCE.debug = debug;
        INSTANCE.callback = callback;
        INSTANCE.activityChangeListener = new ActivityChangeListener() {
            @Override
            public void onForeground(WeakReference<Activity> topActivity) {
                INSTANCE.onForeground(topActivity == null ? null : topActivity.get());
            }

            @Override
            public void onBackground(WeakReference<Activity> topActivity) {
                INSTANCE.onBackground(topActivity == null ? null : topActivity.get());
            }
        };
    }

    /** Null until init has run. */
    public ActivityChangeListener getActivityChangeListener() {
        return activityChangeListener;
    }

    /** A return to the foreground after a longer background stay counts as a new launch. */
    public void setMaxAllowableInterval(long interval) {
        maxAllowableInterval = interval;
    }

    /** With the debug view on, every recorded event is also written to the log. */
    public void setDebugViewEnable(boolean enable) {
        debugViewEnable = enable;
    }

    /** 1 for a user whose first active day is today, else 0. */
    public int getUserFlag() {
        Set<String> days = activeDays();
        if (days.isEmpty()) {
            return 0;
        }
        String first = null;
        for (String day : days) {
            if (first == null || day.compareTo(first) < 0) {
                first = day;
            }
        }
        return today().equals(first) ? 1 : 0;
    }

    /** The number of distinct days the app came to the foreground. */
    public int getActiveDays() {
        return activeDays().size();
    }

    /** Records one event; the host's callback gets it with the session id and time added. */
    public void record(String eventName, Map<String, String> params) {
        Map<String, String> values = params == null ? new HashMap<>() : new HashMap<>(params);
        UsageCallback cb = callback;
        if (cb != null) {
            values.put("session_id", String.valueOf(cb.getSessionID()));
            values.put("timestamp", String.valueOf(cb.getTimeStamp()));
        }
        if (debug || debugViewEnable) {
            Log.d(TAG, eventName + " " + values);
        }
        if (cb != null) {
            cb.onUsageRecord(CATEGORY, eventName, values);
        }
    }

    private synchronized void onForeground(Activity activity) {
        long now = System.currentTimeMillis();
        boolean launch = lastBackgroundTime == 0 || now - lastBackgroundTime > maxAllowableInterval;
        if (prefs != null) {
            Set<String> days = new HashSet<>(activeDays());
            if (days.add(today())) {
                prefs.edit().putStringSet(KEY_ACTIVE_DAYS, days).apply();
            }
        }
        record(launch ? "app_launch" : "app_foreground", page(activity));
    }

    private synchronized void onBackground(Activity activity) {
        lastBackgroundTime = System.currentTimeMillis();
        record("app_background", page(activity));
    }

    private static Map<String, String> page(Activity activity) {
        Map<String, String> values = new HashMap<>();
        if (activity != null) {
            values.put("page", activity.getClass().getName());
        }
        return values;
    }

    private Set<String> activeDays() {
        SharedPreferences p = prefs;
        Set<String> days = p == null ? null : p.getStringSet(KEY_ACTIVE_DAYS, null);
        return days == null ? new HashSet<>() : days;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
