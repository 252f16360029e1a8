/*
 * Receives the Naga splash load result. On success it reports ECPM, reports the material, wires up
 * event callbacks, and moves the ad view into the caller's container. The container and caller
 * listener are held weakly, so a destroyed screen is not kept alive by a pending load.
 */
package com.eldedor.android.mediation.impl.naga;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.SplashAd;
import com.eldedor.android.mediation.api.ISplashListener;

import java.lang.ref.WeakReference;

public class NagaSplashLoadListener implements NagaAdLoader.SplashAdListener {
    private NagaSplashLoad loadImpl;
    private WeakReference<ViewGroup> containerRef;
    WeakReference<ISplashListener> listenerRef;

    NagaSplashLoadListener(NagaSplashLoad loadImpl, ViewGroup container, ISplashListener listener) {
        this.loadImpl = loadImpl;
        this.containerRef = new WeakReference<>(container);
        if (listener != null) {
            // Left null when no listener is given, and NagaSplashEventListener checks for that.
            listenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    public void onError(int i, String s) {
        loadImpl.notifyLoadFailed(i, s);
    }

    @Override
    public void onSplashAdLoaded(SplashAd splashAd) {
        if (splashAd == null) {
            // A null ad is reported as an ECPM failure followed by a no-fill.
            loadImpl.notifyEcpm(0);
            loadImpl.notifyNoFill();
        } else {
            loadImpl.notifyEcpm(splashAd.getPrice());
            NagaSplashMaterial material = new NagaSplashMaterial(splashAd);
            // Success is reported before the view is attached, so it is reported even if the
            // container has been collected.
            loadImpl.notifyLoadSucceed(material);
            splashAd.setAdListener(new NagaSplashEventListener(this, material, splashAd));

            ViewGroup container = containerRef.get();
            if (container != null) {
                View view = splashAd.getAdView();
                ViewParent parent = view.getParent();
                // A View can have only one parent, and addView throws if the view is still
                // attached elsewhere, so it is detached first.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(view);
                }
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
