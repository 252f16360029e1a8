package com.daltedex.business.func.carrack;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

/** Fits the material view's frame to the material: a material without a banner image shows no banner. */
public class MaterialViewBorderDelegate {

    /** The host's layout draws the container's border; nothing depends on the material. */
    public void adjustBorder(ViewGroup container, IEmbeddedMaterial material) {
    }

    /**
     * Hides the banner when the material's banner URL is null or empty. A null banner view is
     * skipped, but the material must not be null.
     */
    public void adjustBannerBorder(View banner, IEmbeddedMaterial material) {
        if (banner != null) {
            banner.setVisibility(TextUtils.isEmpty(material.getBannerUrl()) ? View.GONE : View.VISIBLE);
        }
    }
}
