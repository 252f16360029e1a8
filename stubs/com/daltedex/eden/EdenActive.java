/* Stand-in for the maker's activation SDK (eden): active-page statistics. The statistic server is
 * not rebuilt; each time a page leaves the foreground it is counted here. */
package com.daltedex.eden;

import java.util.HashMap;
import java.util.Map;

public final class EdenActive {
    private static final Map<String, Integer> sActiveOutCounts = new HashMap<>();

    private EdenActive() {
    }

    public static synchronized void activeOut(String pageName) {
        Integer count = sActiveOutCounts.get(pageName);
        sActiveOutCounts.put(pageName, count == null ? 1 : count + 1);
    }
}
