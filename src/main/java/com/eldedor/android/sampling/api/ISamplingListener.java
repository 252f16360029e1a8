/*
 * Told how many samples of a type were sent or discarded, and their length.
 */
package com.eldedor.android.sampling.api;

public interface ISamplingListener {
    void onSampleSent(String sampleType, int count, int length);

    void onSampleDiscard(String sampleType, int count, int length);
}
