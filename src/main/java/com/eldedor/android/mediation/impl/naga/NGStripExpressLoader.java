package com.eldedor.android.mediation.impl.naga;

import android.content.Context;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.NagaAdSlot;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;

public class NGStripExpressLoader extends StripLoadImpl {

    public NGStripExpressLoader(int id, String clientId, StripSize size, IMaterialLoaderType loaderType) {
        super(id, clientId, size, loaderType);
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

        loader.loadNativeExpressAd(adSlot,new NGNativeExpressLoadListener(this));
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }
}
