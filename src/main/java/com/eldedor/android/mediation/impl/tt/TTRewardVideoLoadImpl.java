package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class TTRewardVideoLoadImpl extends LoadImpl
{
    public TTRewardVideoLoadImpl(int mMediationSpace, String mPlacement, IMaterialLoaderType loaderType) {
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
        return;
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    @Override
    public void requestMediation(Context context, int adCount) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        if (null != adNative) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(mPlacement)
                    //设置图片允许的宽高，单位为px
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(2)
                    //穿山甲激励视频MediationSpace
                    .setMediaExtra(String.valueOf(mMediationSpace))
                    .setAdCount(adCount);

            if (TTPlacementUtils.needsExpressViewSize(mPlacement)) {
                // 此类广告位需要指定模板广告尺寸
                builder.setExpressViewAcceptedSize(360, 640);
            }

            adNative.loadRewardVideoAd(builder.build(), new RewardVideoLoadListener(this));
        }
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }


}
