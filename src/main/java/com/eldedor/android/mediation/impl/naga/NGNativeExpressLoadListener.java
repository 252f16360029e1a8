package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.NativeExpressAd;
import com.game.matrix_crazygame.StringDecoder;

import java.util.Collections;
import java.util.List;

class NGNativeExpressLoadListener implements NagaAdLoader.NativeExpressAdListener {

    final NGStripExpressLoader loader;

    NGNativeExpressLoadListener(NGStripExpressLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int i, String s) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(i, s);
    }

    // Highest price first
    private static int comparePrice(NativeExpressAd o1, NativeExpressAd o2) {
        return Double.compare(o2.getPrice(), o1.getPrice());
    }

    @Override
    public void onNativeExpressAdLoad(List<NativeExpressAd> ads) {
        if (ads == null || ads.size() <= 0) {
            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(StringDecoder.decode(""));
            return;
        }

        Collections.sort(ads, NGNativeExpressLoadListener::comparePrice);
        NativeExpressAd expressAd = ads.get(0);

        double price = expressAd.getPrice();
        if (price > 0.0)
            loader.onEcpmUpdated(price);
        else
            loader.onEcpmUpdateFailed();

        expressAd.setAdListener(new NGExpressRenderListener(this,expressAd));
        expressAd.render();
    }
}
