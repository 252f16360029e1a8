package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener
{
    final TTRewardVideoMaterialImpl material;

    private boolean rewarded;
    RewardInteractionListener(TTRewardVideoMaterialImpl mat)
    {
        this.material = mat;

        this.rewarded = false;
    }

    @Override
    public void onAdShow() {
        this.material.onSSPShown();
        TTPlatform.platformUniform.trackAdExpose(material.rewardAd, material);
    }

    @Override
    public void onAdVideoBarClick() {
        this.material.onClick();
        TTPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onAdClose() {
        this.material.onClose();
    }

    @Override
    public void onVideoComplete() {
        this.material.onVideoComplete();
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int amount, String rewardName, int error, String msg)
    {
        if (rewardVerify) {//奖励校验通过
            if (!this.rewarded) {//避免重复发放奖励
                this.rewarded = true;
                this.material.onRewarded(amount, rewardName);
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        this.material.onDismiss();
    }
}
