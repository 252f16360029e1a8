/*
 * Takes one sample of the given type, given either as a map or as a JSON object.
 */
package com.eldedor.android.sampling.core;

import org.json.JSONObject;

import java.util.Map;

public interface Sampler {
    void sample(String sampleType, Map<String, Object> data);

    void sample(String sampleType, JSONObject data);
}
