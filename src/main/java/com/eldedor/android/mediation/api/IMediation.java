/*
 * The entry point of the ad mediation layer. It sets debug mode and a remote-views provider, and
 * initialises the mediation manager with a data collector and utility and returns it. It builds
 * material, media and image views and binds an IEmbeddedMaterial into a host ICustomMaterialView,
 * optionally with a float. It also shows install toasts and switches personalised material (set as
 * a boolean, read back as an int) and native video.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;
import android.view.View;

public interface IMediation {
    void setDebugMode(boolean b);
    void setRemoteViewsProvider(IRemoteViewsProvider iRemoteViewsProvider);
    void showInstallToast(Context context, IInstallToastListener iInstallToastListener);
    IMediationManager getMediationManager();
    void initMediationManager(Context context, IMediationDataCollector iMediationDataCollector, IUtility iUtility);
    IMaterialMediaView createMaterialMediaView();
    IMaterialView createMaterialView(IMaterialViewStyle iMaterialViewStyle);
    IMaterialImageView createMaterialImageView();
    View registerCustomMaterialView(ICustomMaterialView iCustomMaterialView, IEmbeddedMaterial iEmbeddedMaterial);
    View registerCustomMaterialView(ICustomMaterialView iCustomMaterialView, IEmbeddedMaterial iEmbeddedMaterial, float v);
    ITestMediationConfig getTestMediationConfig();
    void allowPersonalizedMaterial(boolean b);
    int allowPersonalizedMaterial();
    void allowNativeVideo(boolean b);
}
