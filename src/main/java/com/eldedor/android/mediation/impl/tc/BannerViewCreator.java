package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;

import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.qq.e.ads.banner2.UnifiedBannerView;

class BannerViewCreator implements RelayActivityManager.ARunnable {
    
    final BannerLoader loader;
    UnifiedBannerView bannerView;
    
    BannerViewCreator(BannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run(Activity context) {
        bannerView = new UnifiedBannerView(context, loader.appId, loader.mPlacement, new BannerAdListener(this));
        bannerView.loadAD();
    }

}
