package com.eldedor.android.mediation.impl.naga;

import android.view.View;
import android.view.ViewGroup;

import com.convergemob.naga.ads.NativeExpressAd;

/** The user closed the express banner: it leaves its container and the host hears of the close. */
class NGDislikeListener implements NativeExpressAd.DislikeCallback {
    final NGStripMaterial material;

    NGDislikeListener(NGStripMaterial material) {
        this.material = material;
    }

    @Override
    public void onDislike() {
        View view = material.getAdView();
        // The view is removed only from a ViewGroup parent. onClose runs either way, after the
        // removal.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        material.onClose();
    }
}
