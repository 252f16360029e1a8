package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Draw (full-screen feed) ads: Pangle serves them as feed ads. */
public class TTDrawLoadImpl extends TTFeedLoadImpl {
    /**
     * No overrides, so this loads like any feed request.
     */
    public TTDrawLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }
}
