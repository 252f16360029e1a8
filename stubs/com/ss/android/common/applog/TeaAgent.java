/*
 * Stand-in for the old AppLog SDK (TeaAgent): it keeps the config and user id and records page
 * visits and events in the log (through the SDK's Logger and its level); nothing is sent.
 */
package com.ss.android.common.applog;

import android.app.Activity;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static final Map<Activity, Long> sResumed = new WeakHashMap<>();
    private static TeaConfig sConfig;
    private static String sUserUniqueId;

    private TeaAgent() {
    }

    public static synchronized void init(TeaConfig config) {
        sConfig = config;
        Logger.d(TAG, "init " + config.appName + " aid " + config.aid + " channel " + config.channel);
    }

    public static synchronized void onResume(Activity activity) {
        sResumed.put(activity, System.currentTimeMillis());
    }

    /** Records the visit of the activity since its last onResume. */
    public static synchronized void onPause(Activity activity) {
        Long start = sResumed.remove(activity);
        if (start != null) {
            Logger.d(TAG, "page " + activity.getClass().getName() + " " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static synchronized void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }

    /** Records one event with the user id; before init nothing is recorded. */
    public static synchronized void onEvent(String event, JSONObject params) {
        if (sConfig != null) {
            Logger.d(TAG, event + " " + params + " user " + sUserUniqueId);
        }
    }
}
