/* Stand-in for the maker's ad-usage ("rainbow") SDK. Each ad event (feature view, should show,
 * click, shown) of an ad space is handed, with the caller's values and the ad space, to the assist
 * that the app registered through init; before init the events are dropped. No upload. */
package com.daltedex.tark.rainbow_usage;

import java.util.HashMap;
import java.util.Map;

public class RainbowUasgeHelper {
    public static IRainbowUsageAssist sRainbowUsageAssist;

    private static final RainbowUasgeHelper sInstance = new RainbowUasgeHelper();

    public static RainbowUasgeHelper getInstance() {
        return sInstance;
    }

    public void init(IRainbowUsageAssist assist) {
        sRainbowUsageAssist = assist;
    }

    public void recordAdFeaturePV(int adSpace, Map<String, Object> values) {
        record("ad_feature_pv", adSpace, values);
    }

    public void recordAdShouldShow(int adSpace, Map<String, Object> values) {
        record("ad_should_show", adSpace, values);
    }

    public void recordAdClick(int adSpace, Map<String, Object> values) {
        record("ad_click", adSpace, values);
    }

    public void recordAdShown(int adSpace, Map<String, Object> values) {
        record("ad_shown", adSpace, values);
    }

    private void record(String event, int adSpace, Map<String, Object> values) {
        IRainbowUsageAssist assist = sRainbowUsageAssist;
        if (assist == null) {
            return;
        }
        Map<String, Object> params = values == null
                ? new HashMap<String, Object>() : new HashMap<>(values);
        params.put("ad_space", adSpace);
        assist.recordUsage(event, params);
    }
}
