/*
 * Test hook for setting mediation behaviour by hand: source groups per mediation space with their
 * confidences, multi-click regions, serial loading, a default placement, and switches for config
 * updates, head bidding, auto-cache and image preload.
 */
package com.eldedor.android.mediation.api;

import java.util.List;

public interface ITestMediationConfig {
    void addGroup(int mediationSpaceId, String[] sources, double[] sourcesConfidence, int success, boolean sourcesEnable, boolean fullLoadAll, boolean sourcesSequentialRequest);
    /**
     * Differs from the other overload only in the sixth argument, a timeout in seconds instead of
     * a full-load-all flag.
     */
    void addGroup(int mediationSpaceId, String[] sources, double[] sourcesConfidence, int success, boolean sourcesEnable, int timeoutInSeconds, boolean sourcesSequentialRequest);
    void supportMultiClickRegion();
    void supportMultiClickRegion(List<MaterialViewElement> elements);
    void setSerialLoad(int i, boolean b);
    void setDefaultPlacement(String spaceTag, String extraInfo);
    void skipConfigUpdating(boolean skip);
    void enableHeadBidding(boolean b);
    void enableAutoCache(int i, boolean b);
    void setAutoCacheConfig(int i, TestAutoCacheConfig testAutoCacheConfig);
    void enableImagePreload(int i, boolean b);
}
