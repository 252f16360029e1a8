package com.eldedor.android.mediation.impl.naga;

import android.content.Context;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.NagaAdSlot;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class NGNativeLoadImpl extends LoadImpl {

    public NGNativeLoadImpl(int id, String clientId, IMaterialLoaderType loaderType) {
        super(id, clientId, loaderType);
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public int getSSPId() {
        return 118;
    }

    @Override
    public void requestMediation(Context context, int i) {
        NagaAdLoader loader = NagaSdk.getAdLoader(context);
        NagaAdSlot adSlot = new NagaAdSlot.Builder()
                .placementId(mPlacement)
                .placementItemIds(mMergedLineItemIds)
                .mediaExtra(NGPlatform.buildMediaExtra(mMediationSpace, mSearchId, mSSPExtras, mExtraGroupInfo))
                .build();

        loader.loadNativeAd(adSlot, new NGNativeAdLoadListener(this));
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }
}
