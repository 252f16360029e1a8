package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;

import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

class RewardVideoRunnable implements RelayActivityManager.ARunnable {

    final RewardVideoLoader loader;
    RewardVideoAD rewardVideoAd;

    RewardVideoRunnable(RewardVideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run(Activity activityContext) {
        rewardVideoAd = new RewardVideoAD(activityContext, loader.appId, loader.mPlacement, new RewardVideoListener(RewardVideoRunnable.this));
        rewardVideoAd.loadAD();
    }
}
