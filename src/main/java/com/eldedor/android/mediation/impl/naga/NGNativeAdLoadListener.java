package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.NativeAd;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NGNativeAdLoadListener implements NagaAdLoader.NativeAdListener {

    final NGNativeLoadImpl loader;

    NGNativeAdLoadListener(NGNativeLoadImpl loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String errorMsg) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(code, errorMsg);
    }

    // Highest price first
    private static int comparePrice(NativeAd o1, NativeAd o2) {
        return Double.compare(o2.getPrice(), o1.getPrice());
    }

    @Override
    public void onNativeAdLoad(List<NativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(StringDecoder.decode(""));
            return;
        }

        ArrayList list = new ArrayList<>();

        Collections.sort(ads, NGNativeAdLoadListener::comparePrice);
        double price = ads.get(0).getPrice();
        if (price > 0.0)
            loader.onEcpmUpdated(price);
        else
            loader.onEcpmUpdateFailed();

        for (NativeAd ad : ads) {
            EmbeddedMaterialImpl material = new NGNativeMaterial(ad);
            material.sequence = list.size();
            list.add(material);
        }
        loader.onLoadSucceed(list);
    }
}
