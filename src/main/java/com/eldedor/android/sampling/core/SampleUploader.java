package com.eldedor.android.sampling.core;

/**
 * The sender built in SamplingManager.init records the JSON and reports success with no new
 * ratios.
 */
public interface SampleUploader {
    /** Sends the samples (a JSON array) of one type; the callback gets the new sampling ratios. */
    void upload(String sampleType, String json, UploadCallback callback);
}
