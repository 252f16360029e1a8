/*
 * Keeps pending samples per type in a map of JSON arrays; every method is synchronized on the
 * cache, so adds and clears from different threads do not interleave. getAll returns the live
 * array, not a copy, and null for a type with nothing added since its last clear.
 */
package com.eldedor.android.sampling.storage;

import com.eldedor.android.sampling.core.SampleCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Samples kept in memory until they are sent. */
public class MemorySampleCache implements SampleCache {
    private final Map<String, JSONArray> samples = new HashMap<>();

    @Override
    public synchronized void add(String sampleType, JSONObject sample) {
        JSONArray list = samples.get(sampleType);
        if (list == null) {
            list = new JSONArray();
            samples.put(sampleType, list);
        }
        list.put(sample);
    }

    @Override
    public synchronized JSONArray getAll(String sampleType) {
        return samples.get(sampleType);
    }

    @Override
    public synchronized void clear(String sampleType) {
        samples.remove(sampleType);
    }
}
