package com.eldedor.android.mediation.impl.naga;

import android.content.Context;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.ads.NagaAdSlot;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class NagaRewardedVideoLoader extends LoadImpl {
    public NagaRewardedVideoLoader(int materialType, String placementId, IMaterialLoaderType loaderType) {
        super(materialType, placementId, loaderType);
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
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
    public void requestMediation(Context context, int loadedMaterialCount) {
        NagaSdk.getAdLoader(context)
                .loadRewardedVideoAd(new NagaAdSlot.Builder()
                                .placementId(mPlacement)
                                .placementItemIds(mMergedLineItemIds)
                                .mediaExtra(NGPlatform.buildMediaExtra(mMediationSpace, mSearchId, mSSPExtras, mExtraGroupInfo))
                                .build()
                        , new NGRewardedVideoLoadListener(this));
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

}
