package com.eldedor.android.sampling.core;

import org.json.JSONArray;
import org.json.JSONObject;

/** Samples waiting to be sent, per sample type. */
public interface SampleCache {
    void add(String sampleType, JSONObject sample);

    /**
     * MemorySampleCache returns null, not an empty array, for a type with nothing waiting.
     */
    JSONArray getAll(String sampleType);

    void clear(String sampleType);
}
