package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

/** What an ad presenter tells its caller about one ad. */
public interface IAdListener {
    /** Ads are switched off. */
    void onAdDisable();

    /**
     * Also sent when a request is not allowed, not only when it fails.
     */
    void onFetchAdFailed();

    void onFetchAdSuccess(IMaterial material);

    void onAdClick();
}
