package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Native ads: Pangle's feed ads, laid out by the host. */
public class TTNativeLoadImpl extends TTFeedLoadImpl {
    /**
     * No overrides, so this loads like any feed request.
     */
    public TTNativeLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }
}
