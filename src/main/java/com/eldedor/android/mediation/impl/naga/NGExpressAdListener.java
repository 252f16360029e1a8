package com.eldedor.android.mediation.impl.naga;

import android.view.View;

import com.convergemob.naga.ads.NativeExpressAd;

class NGExpressAdListener implements NativeExpressAd.AdListener {
    final NGStripMaterial material;

    NGExpressAdListener(NGStripMaterial material) {
        this.material = material;
    }

    @Override
    public void onAdClicked(View view) {
        material.onClick();
    }

    @Override
    public void onAdExposed(View view) {
        material.onSSPShown();
    }

    @Override
    public void onRenderFailure(View view, int i, String s) {
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
    }
}
