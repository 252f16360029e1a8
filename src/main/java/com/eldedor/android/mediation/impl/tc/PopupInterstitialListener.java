package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

class PopupInterstitialListener implements UnifiedInterstitialADListener {

    final PopupInterstitialLoader loader;
    final Context context;
    PopupInterstitialMaterial material;
    PopupInterstitialListener(PopupInterstitialLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onADExposure() {
        PopupMaterialImpl material = this.material;
        if(material != null) {
            material.onSSPShown();
            TCPlatform.platformUniform.trackAdExpose(loader.interstitialAD, this.material);
        }
    }

    @Override
    public void onADReceive() {
        double ecpm = TCPlatform.parseEcpm(loader.interstitialAD.getECPMLevel());
        if(ecpm > 0) {
            loader.onEcpmUpdated(ecpm);
        } else {
            loader.onEcpmUpdateFailed();
        }
        this.material = new PopupInterstitialMaterial(context, loader.interstitialAD);
        loader.onLoadSucceed(this.material);
    }

    @Override
    public void onADClicked() {
        PopupMaterialImpl material = this.material;
        if(material != null) {
            material.onClick();
            TCPlatform.platformUniform.trackAdClick(this.material);
        }
    }

    @Override
    public void onADClosed() {
        PopupMaterialImpl material = this.material;
        if(material != null) material.onClose();
    }

    @Override
    public void onNoAD(AdError arg0) {
        loader.onEcpmUpdateFailed();
        loader.onLoadFailed(arg0.getErrorCode(), arg0.getErrorMsg());
        loader.recordErrorCode(StringDecoder.decode(""), arg0.getErrorCode());
    }

    @Override
    public void onADLeftApplication() {
        
    }

    @Override
    public void onADOpened() {
        
    }

    @Override
    public void onVideoCached() {
        // nothing here.
    }

}
