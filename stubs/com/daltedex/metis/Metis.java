/* Stand-in for the maker's quality-statistics SDK (metis). Its statistics server is not rebuilt:
 * each statistic is kept in memory (the latest 200) with its time, and logged; nothing is
 * uploaded. mProcessName is the name of the process the SDK runs in. */
package com.daltedex.metis;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Metis {
    private static final String TAG = "Metis";
    private static final int MAX_KEPT = 200;

    public static String mProcessName = Application.getProcessName();

    private static final Metis sInstance = new Metis();

    private final List<HashMap<String, Object>> mRecords = new ArrayList<>();

    public static Metis getInstance() {
        return sInstance;
    }

    public synchronized void onStatisticRecord(String event, HashMap<String, Object> values) {
        HashMap<String, Object> record = new HashMap<>(values);
        record.put("event", event);
        record.put("time", System.currentTimeMillis());
        mRecords.add(record);
        if (mRecords.size() > MAX_KEPT) {
            mRecords.remove(0);
        }
        Log.d(TAG, event + " " + values);
    }
}
