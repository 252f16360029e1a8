package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Interstitial ads: Pangle's full-screen videos, shown as the popup. */
public class TTInterstitialLoadImpl extends TTRewardVideoLoadImpl {
    /**
     * No overrides, so this loads and shows as a rewarded video does.
     */
    public TTInterstitialLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }
}
