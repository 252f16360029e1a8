/*
 * Singleton that connects the sampling pipeline to the mediation's data collector. init builds the
 * Sampler with preference-backed ratios and send times, an in-memory cache, and a sender that
 * records each batch under the sampling category. Sent and discarded sample notices become
 * internal records through the same collector. Until init runs, getSampler and getContext return
 * null and the listener methods have no collector to write to.
 */
package com.eldedor.android.sampling;

import android.content.Context;

import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.sampling.api.ISamplingListener;
import com.eldedor.android.sampling.core.Sampler;
import com.eldedor.android.sampling.dispatch.PrefsSamplingStore;
import com.eldedor.android.sampling.dispatch.SampleSender;
import com.eldedor.android.sampling.storage.MemorySampleCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Samples of the ads' resources, kept to a ratio per type and sent at most hourly through the
 * mediation's usage records.
 */
public class SamplingManager implements ISamplingListener {
    private static final String CATEGORY = "sampling";
    private static final SamplingManager INSTANCE = new SamplingManager();

    private Context context;
    private IMediationDataCollector collector;
    private Sampler sampler;

    public static SamplingManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final IMediationDataCollector collector) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.collector = collector;
        sampler = new SampleSender.Builder()
                .setPrefs(new PrefsSamplingStore())
                .setCache(new MemorySampleCache())
                .setSender((sampleType, json, callback) -> {
                    // Each batch becomes one record with category sampling and the sample type as
                    // its name, the JSON array under samples; success is reported at once with a
                    // null config.
                    Map<String, Object> data = new HashMap<>();
                    data.put("samples", json);
                    collector.recordData(CATEGORY, sampleType, data);
                    callback.onSuccess(null);
                })
                .build();
    }

    public Context getContext() {
        return context;
    }

    public Sampler getSampler() {
        return sampler;
    }

    public ISamplingListener getSamplingListener() {
        return this;
    }

    @Override
    public void onSampleSent(String sampleType, int count, int length) {
        record("sample_sent", sampleType, count, length);
    }

    @Override
    public void onSampleDiscard(String sampleType, int count, int length) {
        record("sample_discard", sampleType, count, length);
    }

    private void record(String event, String sampleType, int count, int length) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", sampleType);
        data.put("count", count);
        data.put("length", length);
        collector.recordInternalData(event, data);
    }
}
