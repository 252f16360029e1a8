package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class PopupInterstitialMaterial extends PopupMaterialImpl {

    private UnifiedInterstitialAD ad;
    private Context context;
    public PopupInterstitialMaterial(Context context, UnifiedInterstitialAD ad) {
        this.ad = ad;
        this.context = context;
        if(ad != null) adHash = ad.hashCode();
    }

    /**
     * 具体物料的销毁
     */
    @Override
    public void destroy() {
        if(ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    /**
     * 物料的价格
     */
    @Override
    public double getEcpm() {
        return TCPlatform.parseEcpm(ad.getECPMLevel());
    }

    /**
     * 物料类型
     */
    @Override
    public int getMaterialType() {
        return 53;
    }
    private int adHash;
    /**
     * 显示弹出式物料
     */
    @Override
    public boolean showAsPopup() {
        Activity activity = TCPlatform.platformUniform.getActivityContext();
        if(ad != null && activity != null) {
            ad.show(activity);
            return true;
        }
        return false;
    }
}
