/*
 * Adapts IAdListener for callers that only want a loaded embedded material. Every event except a
 * successful fetch is ignored.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

/** An IAdListener for callers that only want the embedded material once it is shown. */
public abstract class AdMaterialHandleAdapter implements IAdListener {

    public abstract void onMaterialLoaded(IEmbeddedMaterial material);

    @Override
    public void onAdDisable() {
    }

    @Override
    public void onFetchAdFailed() {
    }

    @Override
    public void onFetchAdSuccess(IMaterial material) {
        // Null and other material kinds fail the instanceof check and are dropped without any
        // callback.
        if (material instanceof IEmbeddedMaterial) {
            onMaterialLoaded((IEmbeddedMaterial) material);
        }
    }

    @Override
    public void onAdClick() {
    }
}
