/*
 * Relays Naga interstitial SDK callbacks to the owning popup material and to the platform's
 * exposure and click trackers. It relies on NGPlatform.uniform having been set by initialize.
 */
package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.ads.InterstitialAd;

class NagaInterstitialEventListener implements InterstitialAd.AdListener {
    final NagaPopupMaterial popupMaterial;

    NagaInterstitialEventListener(NagaPopupMaterial popupMaterial) {
        this.popupMaterial = popupMaterial;
    }

    @Override
    public void onAdExposed() {
        popupMaterial.onSSPShown();
        // The tracker receives both the SDK ad object and the material.
        NGPlatform.uniform.trackAdExpose(popupMaterial.interstitialAd, popupMaterial);
    }

    @Override
    public void onAdClicked() {
        popupMaterial.onClick();
        NGPlatform.uniform.trackAdClick(popupMaterial);
    }

    @Override
    public void onAdDismiss() {
        popupMaterial.onClose();
    }
}
