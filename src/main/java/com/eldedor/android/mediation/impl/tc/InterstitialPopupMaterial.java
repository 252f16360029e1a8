package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class InterstitialPopupMaterial extends PopupMaterialImpl {
    @Override
    public int getMaterialType() {
        return 76;
    }


    public InterstitialPopupMaterial(Context context, UnifiedInterstitialAD ad){
        this.ad = ad;
        this.context = context;
        this.adHashCode = ad != null ? ad.hashCode() : 0;
    }

    private UnifiedInterstitialAD ad;
    @Override
    public void destroy() {
        if(ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    private Context context;

    @Override
    public double getEcpm() {
        return TCPlatform.parseEcpm(ad.getECPMLevel());
    }

    @Override
    public boolean showAsPopup() {
        Activity activity = TCPlatform.platformUniform.getActivityContext();
        if(ad != null && activity != null) {
            ad.showFullScreenAD(activity);
            return true;
        }
        return false;
    }

    private int adHashCode;

}
