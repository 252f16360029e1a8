/* Stand-in for the maker's usage-upload SDK. Records are kept in memory in the order they were
 * made (the latest 1000), each one is handed to the assist's afterRecord hook, and send() takes the
 * kept batch when a token is there (asking the assist for a new token when it is not). Nothing is
 * uploaded: the usage server is the maker's and is not rebuilt. */
package com.daltedex.usage;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UsageRecorder {
    private static final String TAG = "UsageRecorder";
    private static final int MAX_KEPT = 1000;

    private static AbsUsageAssist sAssist;
    private static final List<Record> sPending = new ArrayList<>();
    private static long sLastSendTime;

    private UsageRecorder() {
    }

    public static synchronized boolean isInitialized() {
        return sAssist != null;
    }

    public static synchronized void initialize(AbsUsageAssist assist) {
        if (assist == null) {
            throw new IllegalArgumentException("assist is null");
        }
        sAssist = assist;
        sLastSendTime = System.currentTimeMillis();
    }

    /** The time that records are stamped with: the device clock, as no time server is asked. */
    public static long getReasonableTime() {
        return System.currentTimeMillis();
    }

    public static void record(String type, String path, Map<String, Object> values) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("usage type and path must not be empty");
        }
        AbsUsageAssist assist;
        Map<String, Object> kept = values == null
                ? new HashMap<String, Object>() : new HashMap<>(values);
        synchronized (UsageRecorder.class) {
            assist = sAssist;
            if (assist == null) {
                throw new IllegalStateException("UsageRecorder is not initialized");
            }
            sPending.add(new Record(type, path, kept, getReasonableTime()));
            if (sPending.size() > MAX_KEPT) {
                sPending.remove(0);
            }
        }
        if (assist.isDebugMode()) {
            Log.d(TAG, type + " " + path + " " + kept);
        }
        assist.afterRecord(type, path, values);
        if (assist.getRealTimeUpload()) {
            send(true);
        } else {
            send(false);
        }
    }

    /**
     * Hands on the kept records: always when force is true, otherwise only once the assist's alarm
     * interval has passed since the last send. Without a token the records stay and the assist is
     * told that its token is not valid.
     */
    public static void send(boolean force) {
        AbsUsageAssist assist;
        List<Record> batch;
        synchronized (UsageRecorder.class) {
            assist = sAssist;
            if (assist == null || sPending.isEmpty()) {
                return;
            }
            long now = System.currentTimeMillis();
            if (!force && now - sLastSendTime < assist.getAlarmInterval()) {
                return;
            }
            if (TextUtils.isEmpty(assist.getToken())) {
                batch = null;
            } else {
                batch = new ArrayList<>(sPending);
                sPending.clear();
                sLastSendTime = now;
            }
        }
        if (batch == null) {
            assist.onTokenInvalid();
            return;
        }
        if (assist.isDebugMode()) {
            Log.d(TAG, "handed on " + batch.size() + " records; no usage server to upload to");
        }
    }

    private static final class Record {
        final String type;
        final String path;
        final Map<String, Object> values;
        final long time;

        Record(String type, String path, Map<String, Object> values, long time) {
            this.type = type;
            this.path = path;
            this.values = values;
            this.time = time;
        }
    }
}
