package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.game.matrix_crazygame.StringDecoder;

public class FullScreenInterstitialLoader extends LoadImpl {

    private String appId;
    
    public FullScreenInterstitialLoader(String appId, int weight, String ref, IMaterialLoaderType t) {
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
        interstitialAD = new UnifiedInterstitialAD(activity, appId, this.mPlacement, new FullScreenAdListener(this, context));
        interstitialAD.loadFullScreenAD();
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
