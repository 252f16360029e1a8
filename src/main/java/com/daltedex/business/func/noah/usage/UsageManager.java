package com.daltedex.business.func.noah.usage;

import java.util.Map;

/**
 * Usage statistics of the business library: records under the app's usage type or a given one,
 * and listeners that hear of each record.
 */
public interface UsageManager {

    void init();

    void record(String event, Map<String, ?> value);

    /**
     * The value of a single record goes to the collector as given.
     */
    void recordNoFireBase(String event, String value);

    void recordNoFireBase(String event, int value);

    void recordNoFireBase(String event, boolean value);

    void recordNoFireBase(String event, Map<String, ?> value);

    /**
     * usageType replaces the app's usage type for this record.
     */
    void recordByType(String usageType, String event, String value);

    void recordByType(String usageType, String event, Map<String, ?> value);

    void recordForRainbow(String event, Map<String, ?> value);

    /** An ad at the position was clicked. */
    void recordADClick(int position, String adUniqueKey, String source);

    /** An ad at the position was closed. */
    void recordADClose(int position, String adUniqueKey, String source);

    /**
     * Each listener hears every record, with its type, key and values.
     */
    void addUsageRecordListener(BBaseUsageRecordListener listener);

    interface BBaseUsageRecordListener {
        void onRecord(String usageType, String key, Map<String, Object> value);
    }
}
