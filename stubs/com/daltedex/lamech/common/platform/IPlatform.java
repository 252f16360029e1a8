/* Stand-in for the maker's push SDK (lamech): what the SDK asks of the app (user, app, experiment
 * values) and where it records its usage. */
package com.daltedex.lamech.common.platform;

import com.daltedex.lamech.common.Region;

import java.util.Map;

public interface IPlatform {
    String getToken();

    String getUserId();

    String getAppName();

    String getAppVersion();

    Region getRegion();

    String getEzAlterValue(String key, String defaultValue);

    String getExperimentMark();

    String getChannelCode();

    String getRecommendChannel();

    boolean isVip();

    void recordUsage(String eventId, String eventType, Map<String, Object> parameters);

    String getAdsVersion();
}
