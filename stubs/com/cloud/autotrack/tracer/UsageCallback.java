/* Stand-in for the auto-track SDK's usage callback: the host receives every event the tracker records. */
package com.cloud.autotrack.tracer;

import java.util.Map;

public interface UsageCallback {

    void onUsageRecord(String category, String eventName, Map<String, String> params);

    String getSessionID();

    long getTimeStamp();
}
