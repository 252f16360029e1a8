package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

final class TTInterstitialLoaderType extends BaseMaterialLoaderType {
    TTInterstitialLoaderType(IPlatform platform, String mPlacement, int validAge) {
        super(platform, mPlacement, validAge);
    }

    @Override
    public LoadImpl createLoadImpl(int mMediationSpace, String mPlacement, StripSize size) {
        return new TTInterstitialLoadImpl(mMediationSpace, mPlacement, this);
    }
}
