package com.eldedor.android.mediation.impl.tc;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class TcUnifiedEventListener implements NativeADEventListener {

    final TencentEmbeddedMaterial material;

    TcUnifiedEventListener(TencentEmbeddedMaterial material) {
        this.material = material;
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADClicked() {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onADExposed() {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(material.nativeAd, material);
    }
}
