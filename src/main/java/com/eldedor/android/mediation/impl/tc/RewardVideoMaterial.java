package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Material object. 
 */
class RewardVideoMaterial extends IncentiveMaterialImpl {

    private RewardVideoAD rewardVideoAD;

    public RewardVideoMaterial(RewardVideoAD rewardVideoAD) {
        this.rewardVideoAD = rewardVideoAD;
    }

    void onDismissed() {
        super.onDismiss();
    }


    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
    }

    private boolean rewarded = false;
    public void grantReward() {
        if(!rewarded) {
            super.onRewarded(0, "");
            rewarded = true;
        }
    }
    
    private boolean closed = false;
    @Override
    public void onClose() {
        if(!closed) {
            super.onClose();
            closed = true;
        }
    }

    @Override
    public double getEcpm() {
        return TCPlatform.parseEcpm(rewardVideoAD.getECPMLevel());
    }

    @Override
    public void destroy() {
        RewardVideoRegistry.clearIfCurrent(this);
    }
    

    @Override
    public int getMaterialType() {
        return 55;
    }

    @Override
    public boolean show(Context context) {
        if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
            RewardVideoRegistry.setCurrent(this);
            rewardVideoAD.showAD();
            return true;
        }
        return false;
    }



}
