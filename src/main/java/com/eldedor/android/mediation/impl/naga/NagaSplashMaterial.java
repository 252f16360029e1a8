/*
 * Wraps a loaded Naga splash ad as a material. ECPM is read live from the ad, while the line item
 * id is captured once at construction.
 */
package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.ads.SplashAd;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.Map;

class NagaSplashMaterial extends MaterialImpl {

    private SplashAd splashAd;
    private String lineItemId;

    public NagaSplashMaterial(SplashAd splashAd) {
        this.splashAd = splashAd;
        // Read eagerly, so getLineItemId keeps returning this value even if the ad's item id later
        // changes.
        this.lineItemId = splashAd.getItemId();
    }

    @Override
    public void destroy() {
    }

    @Override
    public double getEcpm() {
        return splashAd.getPrice();
    }

    @Override
    public int getMaterialType() {
        return 72;
    }

    @Override
    public String getLineItemId() {
        return lineItemId;
    }

    @Override
    public void setSSPExtras(Map<String, Object> sspExtras) {
        // Writes the media extra straight onto the already-loaded splash ad, using this material's
        // space and search id.
        NGPlatform.applyMediaExtra(splashAd, sspExtras, getMaterialSpace(), getSearchId());
    }
}
