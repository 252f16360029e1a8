/*
 * Receives the result of a Pangle feed request for its loader. An error is passed on as a failed
 * ECPM update and a failed load, and its code is recorded for the placement. Loaded ads are
 * wrapped in materials numbered in their order and handed over as one list.
 */
package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

class TTFeedAdListener implements TTAdNative.FeedAdListener {
    final TTFeedLoadImpl loader;
    final Context context;

    TTFeedAdListener(TTFeedLoadImpl loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(code, message);
        // The code is recorded per placement, so a placement refused for a missing express size is
        // requested with that size next time.
        TTPlacementUtils.recordLoadError(loader.mPlacement, code);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            // An empty or null answer fails with code 0 and no message. Unlike onError, it does
            // not record the code or report an ECPM failure.
            loader.onLoadFailed(0, null);
            return;
        }
        List<TTFeedMaterialImpl> materials = new ArrayList<>();
        for (TTFeedAd ad : ads) {
            TTFeedMaterialImpl material = new TTFeedMaterialImpl(ad, context);
            // sequence is the ad's index in the answer, taken from the list size before adding: 0
            // for the first ad, 1 for the second.
            material.sequence = materials.size();
            materials.add(material);
        }
        loader.onLoadSucceed(materials);
    }
}
