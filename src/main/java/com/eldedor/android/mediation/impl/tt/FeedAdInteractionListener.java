/*
 * Relays Pangle feed ad events to the material and to the shared Pangle tracker. Clicks go to
 * onClick and trackAdClick, and a show goes to onSSPShown and trackAdExpose.
 */
package com.eldedor.android.mediation.impl.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class FeedAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final TTFeedMaterialImpl material;

    FeedAdInteractionListener(TTFeedMaterialImpl material) {
        this.material = material;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        material.onClick();
        TTPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // A click on the creative counts as an ordinary click, so both kinds of click go through
        // one path.
        onAdClicked(view, ad);
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        material.onSSPShown();
        // The exposure is tracked with the Pangle ad object as well as the material, whereas a
        // click passes only the material.
        TTPlatform.platformUniform.trackAdExpose(ad, material);
    }
}
