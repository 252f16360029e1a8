package com.android.utils.carrack.sdk;

import com.android.utils.carrack.api.DataRecorder;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.counter_usage.callback.CounterUsageListener;

import java.util.Map;

public class CounterUsageRouter implements CounterUsageListener {

    private DataRecorder usageConfig;
    private UsageReporter usageReporter;

    CounterUsageRouter(DataRecorder config, UsageReporter reporter) {
        usageConfig = config;
        usageReporter = reporter;
    }

    @Override
    public void record(String event, Map<String, Object> source) {
        if (source.containsKey(StringDecoder.decode(""))) {
            int space = (Integer) source.get(StringDecoder.decode(""));
            if (CarrackSdk.mediationManager.isInternalSpace(space)) {
                usageReporter.recordFiltered(event, source);
            } else {
                usageConfig.recordData(event, source);
            }
        } else {
            usageConfig.recordData(event, source);
        }

    }
}
