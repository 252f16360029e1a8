package com.eldedor.android.mediation.impl.naga;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

final class NGStripPlatform extends NGBasePlatform {
    NGStripPlatform(IPlatform mPlatform, String mSPName, int mEnum) {
        super(mPlatform, mSPName, mEnum);
    }

    @Override
    public LoadImpl createLoadImpl(int id, String clientId, StripSize size) {
        NGStripExpressLoader loadImpl = new NGStripExpressLoader(id, clientId, size, this);
        return loadImpl;
    }
}
