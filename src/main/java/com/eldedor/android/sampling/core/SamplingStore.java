package com.eldedor.android.sampling.core;

/** Per sample type: when samples were last sent, and the share of samples kept. */
public interface SamplingStore {
    /**
     * Times use the Clock's unit, milliseconds with DefaultClock.
     */
    long getLastSendTime(String sampleType);

    void setLastSendTime(String sampleType, long time);

    float getRatio(String sampleType);

    void setRatio(String sampleType, float ratio);
}
