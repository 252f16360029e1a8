package com.android.utils.carrack.sdk;

import com.android.utils.carrack.api.DataRecorder;
import com.daltedex.usage.UsageRecorder;
import com.eldedor.android.mediation.api.IMediationDataCollector;

import java.util.Map;

class MediationDataCollectorImpl implements IMediationDataCollector {
    private DataRecorder dataRecorder;

    private UsageReporter internalLogger;

    MediationDataCollectorImpl(DataRecorder dataRecorder, UsageReporter internalUsageUploader) {
        this.dataRecorder = dataRecorder;
        this.internalLogger = internalUsageUploader;
    }

    @Override
    public void recordData(String key, String value) {
        this.dataRecorder.recordData(key, value);
    }

    @Override
    public void recordData(String key, int value) {
        this.dataRecorder.recordData(key, value);
    }

    @Override
    public void recordData(String key, boolean value) {
        this.dataRecorder.recordData(key, value);
    }

    @Override
    public void recordData(String key, Map<String, Object> dataMap) {
        this.dataRecorder.recordData(key, dataMap);
    }

    @Override
    public void recordData(String categoryId, String key, Map<String, Object> dataMap) {
        try {
            UsageRecorder.record(categoryId, key, dataMap);
        } catch (Exception e) {

        }
    }

    @Override
    public void recordInternalData(String key, String value) {
        this.internalLogger.recordString(key, value);
    }

    @Override
    public void recordInternalData(String key, int value) {
        this.internalLogger.recordInt(key, value);
    }

    @Override
    public void recordInternalData(String key, boolean value) {
        this.internalLogger.recordBoolean(key, value);
    }

    @Override
    public void recordInternalData(String key, Map<String, Object> dataMap) {
        this.internalLogger.recordFiltered(key, dataMap);
    }

    @Override
    public void recordGdprData(String key, Map<String, Object> dataMap) {
        try {
            UsageRecorder.record(com.game.matrix_crazygame.StringDecoder.decode(""), com.game.matrix_crazygame.StringDecoder.decode("") + key, dataMap);
        } catch (Exception e) {

        }
    }

    @Override
    public void send() {
        try {
            UsageRecorder.send(true);
        } catch (Exception e) {

        }

    }
}
