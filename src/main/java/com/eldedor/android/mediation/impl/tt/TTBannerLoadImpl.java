package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Banner ads: Pangle's feed ads in the banner slot. */
public class TTBannerLoadImpl extends TTFeedLoadImpl {
    /**
     * No overrides, so this loads like any feed request.
     */
    public TTBannerLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }
}
