package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class PopupInterstitialLoader extends LoadImpl {

    private String appId;
    
    public PopupInterstitialLoader(String appId, int weight, String ref, IMaterialLoaderType t) {
        super(weight, ref, t);
        this.appId = appId;
    }

    UnifiedInterstitialAD interstitialAD;
    @Override
    public void requestMediation(Context context, int timeout) {
        Activity activity = TCPlatform.platformUniform.getActivityContext();
        if(activity == null) {
            this.onLoadFailed(StringDecoder.decode(""));
            return;
        }
        interstitialAD = new UnifiedInterstitialAD(activity, appId, this.mPlacement, new PopupInterstitialListener(this, context));
        interstitialAD.loadAD();
    }

    @Override
    public int getSSPId() {
        return 101;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {

    }


    /**
     * Tencent platform not support timeout.
     */
    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

}
