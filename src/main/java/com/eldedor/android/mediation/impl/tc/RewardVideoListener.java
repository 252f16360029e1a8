package com.eldedor.android.mediation.impl.tc;

import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

class RewardVideoListener implements RewardVideoADListener {
    final RewardVideoRunnable owner;
    RewardVideoMaterial material;
    boolean rewarded;
    RewardVideoListener(RewardVideoRunnable owner) {
        this.owner = owner;
        this.rewarded = false;
    }

    @Override
    public void onADClick() {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onADClose() {
        if (!this.rewarded) {
            //前面没有给过奖励 就要给一个没有完成的通知
            material.onDismissed();
        }
        material.onClose();
    }

    @Override
    public void onADExpose() {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(this.owner.rewardVideoAd, material);
    }

    @Override
    public void onADLoad() {
        double conductEcpm = TCPlatform.parseEcpm(this.owner.rewardVideoAd.getECPMLevel());
        if (conductEcpm > 0.0f) {
            owner.loader.onEcpmUpdated(conductEcpm);
        } else {
            owner.loader.onEcpmUpdateFailed();
        }
        material = new RewardVideoMaterial(owner.rewardVideoAd);
        owner.loader.onLoadSucceed(material);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onError(AdError adError) {
        owner.loader.onEcpmUpdateFailed();
        owner.loader.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        owner.loader.recordErrorCode( StringDecoder.decode(""), adError.getErrorCode());
    }

    @Override
    public void onReward() {
        this.rewarded = true;
        material.grantReward();
    }

    @Override
    public void onVideoComplete() {
        material.onVideoComplete();
    }
}
