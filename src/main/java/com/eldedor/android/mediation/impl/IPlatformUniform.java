package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.api.IMediationDataCollector;

/**
 * 各平台可统一实现的公共逻辑
 */
public interface IPlatformUniform {
    String getToken();
    String getOAID();
    IMediationDataCollector getDataCollector();
    /**
     * Returns a class rather than an instance, so callers choose how to create the parser.
     */
    Class<?> getAdmParserClass();
    void trackAdClick(MaterialImpl impl);
    void trackAdExpose(Object obj, MaterialImpl impl);
    void collectNativeResourceSample(EmbeddedMaterialImpl impl);
    String getRecommendChannelCode();
    String getIdentifier(Context context);
    Activity getActivityContext();
}
