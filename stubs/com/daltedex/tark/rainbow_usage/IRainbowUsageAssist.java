/* Stand-in for the maker's ad-usage ("rainbow") SDK: the listener that the app hands to
 * RainbowUasgeHelper.init and that receives each ad usage event with its values. */
package com.daltedex.tark.rainbow_usage;

import java.util.Map;

public interface IRainbowUsageAssist {
    void recordUsage(String event, Map<String, Object> values);
}
