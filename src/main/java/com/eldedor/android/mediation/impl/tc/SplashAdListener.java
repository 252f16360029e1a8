package com.eldedor.android.mediation.impl.tc;

import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class SplashAdListener implements SplashADListener {

    final SplashLoader loader;
    final SplashMaterial material;

    SplashAdListener(SplashLoader loader, SplashMaterial material) {
        this.loader = loader;
        this.material = material;
    }

    @Override
    public void onADClicked() {
        if(null != loader.splashListener) {
            loader.splashListener.onClick();
        }
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onADDismissed() {
        if(null != loader.splashListener) {
            loader.splashListener.onSkipOrFinish();
        }
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long arg0) {
        // do nothing
    }

    @Override
    public void onADPresent() {
        loader.onLoadSucceed(material);
        if(null != loader.splashListener) {
            loader.splashListener.onPresent();
        }
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(null, material);
    }

    @Override
    public void onADTick(long arg0) {
        // do nothing
    }

    @Override
    public void onNoAD(AdError arg0) {
        loader.onLoadFailed(arg0.getErrorCode(), arg0.getErrorMsg());
        loader.recordErrorCode(StringDecoder.decode(""), arg0.getErrorCode());
    }

}
