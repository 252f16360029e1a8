/*
 * Requests Naga interstitial ads for a popup placement. Timeouts are disabled and ECPM updates are
 * supported, and results arrive through NagaInterstitialLoadListener.
 */
package com.eldedor.android.mediation.impl.naga;

import android.content.Context;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.NagaAdSlot;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class NagaInterstitialLoad extends LoadImpl {
    public NagaInterstitialLoad(int materialSpace, String placementId, IMaterialLoaderType type) {
        super(materialSpace, placementId, type);
    }

    /**
     * Returns 0 because supportTimeOut is false, so onTimeOut has no work to do.
     */
    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public int getSSPId() {
        // The same SSP id is used by NagaSplashLoad, so both ad forms report under one platform
        // id.
        return 118;
    }

    @Override
    public void requestMediation(Context context, int maxMaterialSize) {
        NagaAdLoader loader = NagaSdk.getAdLoader(context);
        NagaAdSlot slot = new NagaAdSlot.Builder()
                .placementId(mPlacement)
                .placementItemIds(mMergedLineItemIds)
                .mediaExtra(NGPlatform.buildMediaExtra(mMediationSpace, mSearchId, mSSPExtras, mExtraGroupInfo))
                .build();
        loader.loadInterstitialAd(slot, new NagaInterstitialLoadListener(this, context));
    }
}
