package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.RewardedVideoAd;
import com.game.matrix_crazygame.StringDecoder;

class NGRewardedVideoLoadListener implements NagaAdLoader.RewardedVideoAdListener {
    final NagaRewardedVideoLoader loader;

    NGRewardedVideoLoadListener(NagaRewardedVideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int i, String s) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(i, s);
    }

    @Override
    public void onRewardedVideoAdLoaded(RewardedVideoAd ad) {
        if (ad != null) {
            double price = ad.getPrice();
            if (price > 0.0)
                loader.onEcpmUpdated(price);
            else
                loader.onEcpmUpdateFailed();
            loader.onLoadSucceed(new NagaIncentiveMaterial(ad));
        } else {
            loader.onEcpmUpdateFailed();
            loader.onLoadFailed(StringDecoder.decode(""));
        }
    }

    @Override
    public void onRewardedVideoAdCached() {
    }
}
