package com.eldedor.android.mediation.impl.tc;

import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

class BannerAdListener implements UnifiedBannerADListener {

    final BannerViewCreator creator;
    BannerMaterial material;
    
    BannerAdListener(BannerViewCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onADClicked() {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onADClosed() {
        material.onClose();
    }

    @Override
    public void onADExposure() {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(creator.bannerView, material);
    }

    @Override
    public void onADReceive() {
        material = new BannerMaterial(creator.bannerView);
        creator.loader.onLoadSucceed(material);
    }

    @Override
    public void onNoAD(AdError arg0) {
        creator.loader.onLoadFailed(arg0.getErrorCode(), arg0.getErrorMsg());
        creator.loader.recordErrorCode(StringDecoder.decode(""), arg0.getErrorCode());
    }

    @Override
    public void onADCloseOverlay() {
        
    }

    @Override
    public void onADLeftApplication() {
        
    }

    @Override
    public void onADOpenOverlay() {
        
    }
    
}
