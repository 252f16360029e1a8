package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/** Popup ads: Pangle's full-screen videos, shown as the popup. */
public class TTPopupLoadImpl extends TTRewardVideoLoadImpl {
    /**
     * No overrides, so this loads and shows as a rewarded video does.
     */
    public TTPopupLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }
}
