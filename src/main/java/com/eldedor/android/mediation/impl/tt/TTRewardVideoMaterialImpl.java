package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

public class TTRewardVideoMaterialImpl extends IncentiveMaterialImpl {

    TTRewardVideoAd rewardAd;

    public TTRewardVideoMaterialImpl(TTRewardVideoAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public boolean show(Context context) {
        if (this.rewardAd == null)
            return false;

        this.rewardAd.setRewardAdInteractionListener(new RewardInteractionListener(this));

        if (context instanceof Activity) {
            this.rewardAd.showRewardVideoAd((Activity) context);
        } else {
            Activity activity = TTPlatform.platformUniform.getActivityContext();
            if (activity != null) {
                this.rewardAd.showRewardVideoAd(activity);
            } else {
                // 没有可用的 Activity 时，通过中转 Activity 展示
                TTRelayIncentivePopupActivity.setRewardVideoAd(this.rewardAd);
                Intent intent = new Intent(context, TTRelayIncentivePopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        return true;
    }

    @Override
    public int getMaterialType() {
        return 46;
    }

    @Override
    public void destroy() {

    }

}
