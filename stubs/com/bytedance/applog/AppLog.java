/*
 * Stand-in for the AppLog (DataRangers) analytics SDK. Events, the user id and the user profile
 * are kept here and written to the log when the config asks for it; nothing is sent.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig sConfig;
    private static boolean sStarted;
    private static String sUserUniqueId;
    private static final JSONObject sProfile = new JSONObject();

    private AppLog() {
    }

    public static synchronized void init(Context context, InitConfig config) {
        sConfig = config;
        sStarted = config.autoStart;
        log("init app " + config.appId + " channel " + config.channel);
    }

    public static synchronized void setUserUniqueID(String id) {
        sUserUniqueId = id;
        log("user " + id);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        // With autoStart off, the real SDK waits for AppLog.start(); this stub has no start, so
        // these events are dropped for good.
        if (!sStarted) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params == null ? new JSONObject() : params);
            record.put("user_unique_id", sUserUniqueId == null ? JSONObject.NULL : sUserUniqueId);
            record.put("local_time_ms", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        log(record.toString());
    }

    /** Merges the given keys into the user profile. */
    public static synchronized void profileSet(JSONObject profile) {
        Iterator<String> keys = profile.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                sProfile.put(key, profile.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        log("profile " + sProfile);
    }

    private static void log(String message) {
        if (sConfig != null && sConfig.logEnable) {
            Log.i(TAG, message);
        }
    }
}
