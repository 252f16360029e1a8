/*
 * Collects statistics as key-value pairs of strings, ints, booleans or maps, with maps optionally
 * under a category id. The same key-value forms have an internal set, and maps also have a GDPR
 * method. send() is a separate call.
 */
package com.eldedor.android.mediation.api;

import java.util.Map;

public interface IMediationDataCollector {
    void recordData(String key, String value);
    void recordData(String key, int value);
    void recordData(String key, boolean value);
    void recordData(String key, Map<String, Object> dataMap);
    void recordData(String categoryId, String key, Map<String, Object> dataMap);
    void recordInternalData(String key, String value);
    void recordInternalData(String key, int value);
    void recordInternalData(String key, boolean value);
    void recordInternalData(String key, Map<String, Object> dataMap);
    void recordGdprData(String key, Map<String, Object> dataMap);
    void send();
}
