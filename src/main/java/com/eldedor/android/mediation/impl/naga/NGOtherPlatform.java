package com.eldedor.android.mediation.impl.naga;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

final class NGOtherPlatform extends NGBasePlatform {
    NGOtherPlatform(IPlatform mPlatform, String mSPName, int mEnum) {
        super(mPlatform, mSPName, mEnum);
    }

    @Override
    public LoadImpl createLoadImpl(int id, String clientId, StripSize size) {
        return new NagaInterstitialLoad(id, clientId, this);
    }
}
