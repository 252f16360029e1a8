package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class TTFeedLoadImpl extends LoadImpl {
    public TTFeedLoadImpl(int mMediationSpace, String mPlacement, IMaterialLoaderType loaderType) {
        super(mMediationSpace, mPlacement, loaderType);
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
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
        return 107;
    }

    @Override
    public void requestMediation(Context context, int adCount) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        if (null != adNative) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mPlacement)
                    .setImageAcceptedSize(640, 320)
                    .setOrientation(2)
                    // 广告位空间作为扩展参数传递
                    .setMediaExtra(String.valueOf(mMediationSpace))
                    .setAdCount(1)
                    .setAdloadSeq(mAdLoadSeq)
                    .setPrimeRit(mPrimeRit)
                    .build();

            adNative.loadFeedAd(adSlot, new TTFeedAdListener(this, context));
        }
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }
}
