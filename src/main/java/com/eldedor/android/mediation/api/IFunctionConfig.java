/*
 * Gives impression and click limits and intervals, each both overall and per string key. It also
 * returns the raw config string, an error code, the referrer, the version and a reader policy.
 */
package com.eldedor.android.mediation.api;

public interface IFunctionConfig {
    int getImpressionLimitForAll();
    int getImpressionLimit(String s);
    int getClickLimitForAll();
    int getClickLimit(String s);
    int getImpressionIntervalForAll();
    int getImpressionInterval(String s);
    int getClickIntervalForAll();
    int getClickInterval(String s);
    int getConfigErrorCode();
    String getFunctionConfig();
    String getReferrer();
    String getVersion();
    IFunctionConfigReaderPolicy getReaderPolicyConfig();
}
