package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Strip ads: Pangle's feed ads; the feed decides the size, so the strip size is not asked for. */
public class TTStripLoadImpl extends TTFeedLoadImpl {
    public TTStripLoadImpl(int space, String placement, StripSize size, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }
}
