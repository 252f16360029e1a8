/*
 * Turns the result of a Naga interstitial load into calls on its NagaInterstitialLoad. Each
 * outcome reports ECPM first and the load result second.
 */
package com.eldedor.android.mediation.impl.naga;

import android.content.Context;

import com.convergemob.naga.ads.InterstitialAd;
import com.convergemob.naga.ads.NagaAdLoader;
import com.game.matrix_crazygame.StringDecoder;

class NagaInterstitialLoadListener implements NagaAdLoader.InterstitialAdListener {
    final NagaInterstitialLoad owner;
    final Context context;

    NagaInterstitialLoadListener(NagaInterstitialLoad owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onInterstitialAdCached() {
    }

    @Override
    public void onError(int i, String s) {
        // Every failure path reports the ECPM failure before the load failure.
        owner.onEcpmUpdateFailed();
        owner.onLoadFailed(i, s);
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd ad) {
        if (ad != null) {
            double d = ad.getPrice();
            // A price of 0 or below counts as an ECPM failure, yet the ad is still delivered as a
            // loaded material.
            if (d > 0) {
                owner.onEcpmUpdated(d);
            } else {
                owner.onEcpmUpdateFailed();
            }
            owner.onLoadSucceed(new NagaPopupMaterial(context, ad));
        } else {
            owner.onEcpmUpdateFailed();
            owner.onLoadFailed(StringDecoder.decode("JhAAAE9BMw=="));
        }
    }
}
