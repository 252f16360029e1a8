/*
 * Maps Naga splash SDK events onto the caller's ISplashListener, reached weakly through the load
 * listener, and onto the splash material's click and exposure tracking. The caller's listener is
 * optional, but the material and platform tracking always run for click and exposure.
 */
package com.eldedor.android.mediation.impl.naga;

import android.view.View;

import com.convergemob.naga.ads.SplashAd;
import com.eldedor.android.mediation.api.ISplashListener;

class NagaSplashEventListener implements SplashAd.AdListener {

    final NagaSplashLoadListener loader;
    final NagaSplashMaterial material;
    final SplashAd splashAd;

    NagaSplashEventListener(NagaSplashLoadListener loader, NagaSplashMaterial material, SplashAd splashAd) {
        this.loader = loader;
        this.material = material;
        this.splashAd = splashAd;
    }

    @Override
    public void onAdDismiss() {
        // listenerRef is null when no listener was supplied, and its target may have been
        // collected. Both cases are skipped.
        if (loader.listenerRef != null) {
            ISplashListener l = loader.listenerRef.get();
            if (l != null) {
                // Dismiss and skip both end in onSkipOrFinish, so the caller cannot tell them
                // apart.
                l.onSkipOrFinish();
            }
        }
    }

    @Override
    public void onAdSkipped() {
        if (loader.listenerRef != null) {
            ISplashListener l = loader.listenerRef.get();
            if (l != null) {
                l.onSkipOrFinish();
            }
        }
    }

    @Override
    public void onAdClicked(View view) {
        if (loader.listenerRef != null) {
            ISplashListener l = loader.listenerRef.get();
            if (l != null) {
                l.onClick();
            }
        }
        // Material and platform click tracking run whether or not a caller listener exists.
        material.onClick();
        NGPlatform.uniform.trackAdClick(material);
    }

    @Override
    public void onAdExposed(View view) {
        if (loader.listenerRef != null) {
            ISplashListener l = loader.listenerRef.get();
            if (l != null) {
                l.onPresent();
            }
        }
        material.onSSPShown();
        NGPlatform.uniform.trackAdExpose(splashAd, material);
    }
}
