/* Stand-in for the maker's experiment (A/B) SDK. The experiment server is not rebuilt, so answers
 * come from the local configuration: every diversion the app triggers (at initialize or later) is
 * kept, on disk once initialized, and counts as an experiment the user has entered in its default
 * group; parameters therefore answer with the defaults the app passes. */
package com.daltedex.ezalter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

public class EzalterClient {
    private static final String TAG = "EzalterClient";
    private static final String PREFS = "ezalter_client";
    private static final String KEY_DIVERSIONS = "diversions";

    public enum ActivateType {
        NEW, UPGRADE
    }

    public enum ActivateRegion {
        CN, EU, AP, US
    }

    private static volatile boolean sDebugMode;
    private static EzalterClient sInstance;

    private SharedPreferences mPrefs;
    private final TreeSet<String> mDiversions = new TreeSet<>();

    public static synchronized EzalterClient getInstance() {
        if (sInstance == null) {
            sInstance = new EzalterClient();
        }
        return sInstance;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public synchronized void initialize(Context context, String appName, String identifier,
                                        String serverUrl, ArrayList<String> diversions) {
        mPrefs = context.getApplicationContext()
                .getSharedPreferences(PREFS + "_" + appName, Context.MODE_PRIVATE);
        mDiversions.addAll(mPrefs.getStringSet(KEY_DIVERSIONS, new HashSet<String>()));
        log("initialize " + appName + " for " + identifier);
        triggerDiversion(diversions);
    }

    public synchronized void triggerDiversion(ArrayList<String> diversions) {
        if (diversions == null) {
            return;
        }
        for (String diversion : diversions) {
            if (!TextUtils.isEmpty(diversion)) {
                mDiversions.add(diversion);
            }
        }
        if (mPrefs != null) {
            mPrefs.edit().putStringSet(KEY_DIVERSIONS, new HashSet<>(mDiversions)).apply();
        }
        log("diversions " + mDiversions);
    }

    /** A new token would make the server divide the user again; here the kept diversions stay. */
    public synchronized void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        log("token update " + region + " " + type + (TextUtils.isEmpty(token) ? " without token" : ""));
    }

    public synchronized String getParamValue(String key, String defaultValue) {
        return defaultValue;
    }

    public synchronized boolean belongsToExperiment(String experiment) {
        return experiment != null && mDiversions.contains(experiment);
    }

    /** The entered experiments, sorted and joined with commas; empty when there are none. */
    public synchronized String getExperimentMark() {
        return TextUtils.join(",", mDiversions);
    }

    private static void log(String message) {
        if (sDebugMode) {
            Log.d(TAG, message);
        }
    }
}
