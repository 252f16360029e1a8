package com.eldedor.android.mediation.impl.naga;

import com.convergemob.naga.ads.RewardedVideoAd;

class NagaRewardedVideoListener implements RewardedVideoAd.AdListener {
    final NagaIncentiveMaterial material;
    private boolean rewarded; //是否给过奖励

    NagaRewardedVideoListener(NagaIncentiveMaterial material) {
        this.material = material;
        this.rewarded = false;
    }

    @Override
    public void onAdClicked() {
        material.onClick();
        NGPlatform.uniform.trackAdClick(material);
    }

    @Override
    public void onAdDismiss() {
        if (!this.rewarded) {
            //前面没有给过奖励 就要给一个没有完成的通知
            material.onDismiss();
        }
        material.onClose();
    }

    @Override
    public void onAdExposed() {
        material.onSSPShown();
        NGPlatform.uniform.trackAdExpose(this.material.ad, material);
    }

    @Override
    public void onAdRewarded(boolean success, String rewardName, int rewardAmount) {
        if (success) {
            material.onRewarded(rewardAmount, rewardName);
        }

        this.rewarded = success;
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoComplete() {
        material.onVideoComplete();
    }
}
