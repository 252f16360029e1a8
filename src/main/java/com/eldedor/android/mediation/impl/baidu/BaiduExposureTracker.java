/*
 * Records that a Baidu ad view was wrapped for display. It puts the material's space and placement
 * into a small map and stores it as internal data under "baidu_exposure" through the shared
 * platform's data collector.
 */
package com.eldedor.android.mediation.impl.baidu;

import java.util.HashMap;
import java.util.Map;

/** Records that a Baidu ad's view was wrapped for display. */
final class BaiduExposureTracker {
    static void track(BaiduEmbeddedMaterial material) {
        // Without a platform uniform there is no collector, so nothing is recorded.
        if (BDPlatform.uniform == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("space", material.getMaterialSpace());
        data.put("placement", String.valueOf(material.getPlacement()));
        BDPlatform.uniform.getDataCollector().recordInternalData("baidu_exposure", data);
    }
}
