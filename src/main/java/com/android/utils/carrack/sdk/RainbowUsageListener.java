package com.android.utils.carrack.sdk;

import com.android.utils.carrack.api.DataRecorder;
import com.daltedex.tark.rainbow_usage.IRainbowUsageAssist;

import java.util.HashMap;
import java.util.Map;

/** Takes the ad events of the rainbow usage helper to the host's rainbow records and the SDK's own. */
class RainbowUsageListener implements IRainbowUsageAssist {
    private final DataRecorder config;
    private final UsageReporter usageReporter;

    RainbowUsageListener(DataRecorder config, UsageReporter usageReporter) {
        this.config = config;
        this.usageReporter = usageReporter;
    }

    @Override
    public void recordUsage(String event, Map<String, Object> values) {
        // The host records first, with the caller's own map.
        config.recordRainbowData(event, values);
        // The SDK gets a copy, so changes it makes cannot reach the caller's map. A null map
        // throws here, after the host has recorded.
        usageReporter.recordFiltered(event, new HashMap<>(values));
    }
}
