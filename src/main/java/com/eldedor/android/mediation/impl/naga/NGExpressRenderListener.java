package com.eldedor.android.mediation.impl.naga;

import android.view.View;

import com.convergemob.naga.ads.NativeExpressAd;

class NGExpressRenderListener implements NativeExpressAd.AdListener {
    final NGNativeExpressLoadListener owner;
    final NativeExpressAd expressAd;

    NGExpressRenderListener(NGNativeExpressLoadListener loadListener, NativeExpressAd nativeExpressAd) {
        this.owner = loadListener;
        this.expressAd = nativeExpressAd;
    }

    @Override
    public void onAdClicked(View view) {
    }

    @Override
    public void onAdExposed(View view) {
    }


    @Override
    public void onRenderFailure(View view, int i, String s) {
        owner.loader.onLoadFailed(i, s);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        NGStripMaterial material = new NGStripMaterial(expressAd, width, height);
        owner.loader.onLoadSucceed(material);
    }
}
