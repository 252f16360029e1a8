/*
 * Forwards each call to the UsageDataCollector singleton and passes map values as new HashMaps.
 * The ad click and ad close records are built here as maps of position, key and source, and they
 * go through record like any map from a caller. Listeners are added straight to the collector's
 * listener list.
 */
package com.daltedex.business.func.noah.usage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the business library's records to {@link UsageDataCollector}. Each map is copied first,
 * as the collector adds the common values to the map it records.
 */
public class UsageManagerImpl implements UsageManager {
    private static final String EVENT_AD_CLICK = "ad_click";
    private static final String EVENT_AD_CLOSE = "ad_close";

    @Override
    public void init() {
        // The returned collector is not used; the call only obtains the singleton before any
        // record is made.
        UsageDataCollector.getInstance();
    }

    @Override
    public void record(String event, Map<String, ?> value) {
        UsageDataCollector.getInstance().record(event, copy(value));
    }

    @Override
    public void recordNoFireBase(String event, String value) {
        // String, int and boolean values go as they are; only maps need the copy.
        UsageDataCollector.getInstance().recordNoFireBase(event, value);
    }

    @Override
    public void recordNoFireBase(String event, int value) {
        UsageDataCollector.getInstance().recordNoFireBase(event, value);
    }

    @Override
    public void recordNoFireBase(String event, boolean value) {
        UsageDataCollector.getInstance().recordNoFireBase(event, value);
    }

    @Override
    public void recordNoFireBase(String event, Map<String, ?> value) {
        UsageDataCollector.getInstance().recordNoFireBase(event, copy(value));
    }

    @Override
    public void recordByType(String usageType, String event, String value) {
        UsageDataCollector.getInstance().recordByType(usageType, event, value);
    }

    @Override
    public void recordByType(String usageType, String event, Map<String, ?> value) {
        UsageDataCollector.getInstance().recordByType(usageType, event, copy(value));
    }

    @Override
    public void recordForRainbow(String event, Map<String, ?> value) {
        UsageDataCollector.getInstance().recordForRainbow(event, copy(value));
    }

    @Override
    public void recordADClick(int position, String adUniqueKey, String source) {
        // For example, recordADClick(2, "k", "list") records ad_click with {position=2,
        // ad_unique_key=k, source=list}, and record copies that map again.
        record(EVENT_AD_CLICK, adValues(position, adUniqueKey, source));
    }

    @Override
    public void recordADClose(int position, String adUniqueKey, String source) {
        record(EVENT_AD_CLOSE, adValues(position, adUniqueKey, source));
    }

    @Override
    public void addUsageRecordListener(BBaseUsageRecordListener listener) {
        UsageDataCollector.getInstance().mBBaseUsageRecordListeners.add(listener);
    }

    /**
     * The position is boxed to an Integer; a null key or source stays as a null value, which
     * HashMap allows.
     */
    private static Map<String, Object> adValues(int position, String adUniqueKey, String source) {
        Map<String, Object> values = new HashMap<>();
        values.put("position", position);
        values.put("ad_unique_key", adUniqueKey);
        values.put("source", source);
        return values;
    }

    /**
     * A null map becomes an empty one, so the collector always gets a map it can add to. The copy
     * holds the same value objects, not copies of them.
     */
    private static Map<String, Object> copy(Map<String, ?> value) {
        return value == null ? new HashMap<String, Object>() : new HashMap<String, Object>(value);
    }
}
