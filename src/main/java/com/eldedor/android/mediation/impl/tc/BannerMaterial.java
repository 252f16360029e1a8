package com.eldedor.android.mediation.impl.tc;

import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class BannerMaterial extends StripMaterialImpl {

    private UnifiedBannerView bannerView;
    public BannerMaterial(UnifiedBannerView bannerView) {
        this.bannerView = bannerView;
    }
    /**
     * 具体物料的销毁
     */
    @Override
    public void destroy() {
        if(bannerView != null) {
            if(bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * 物料类型
     */
    @Override
    public int getMaterialType() {
        return 50;
    }

    @Override
    public View getAdView() {
        return bannerView;
    }

    @Override
    public boolean addStrip(ViewGroup container) {
        container.addView(bannerView);
        return true;
    }

    @Override
    public void pause() {
        // do nothing
    }

    @Override
    public void resume() {
        // do nothing
    }

}
