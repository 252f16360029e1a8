package com.eldedor.android.mediation.impl.tc;

import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

class TcExpressMaterial extends StripMaterialImpl {

    private NativeExpressADView expressView;

    TcExpressMaterial(NativeExpressADView expressView) {
        this.expressView = expressView;
    }

    @Override
    public View getAdView() {
        return expressView;
    }

    @Override
    public boolean addStrip(ViewGroup container) {
        if ( this.expressView.getParent() != null ) {
            ((ViewGroup)(this.expressView.getParent())).removeView(this.expressView);
        }

        container.addView(this.expressView);
        this.expressView.render();
        return true;
    }

    @Override
    public int getMaterialType() {
        return 51;
    }

    @Override
    public void pause() {

    }

    @Override
    public double getEcpm() {
        final AdData boundData = expressView.getBoundData();
        if ( boundData != null )
            return TCPlatform.parseEcpm(boundData.getECPMLevel());
        else
            return super.getEcpm();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if ( null != expressView ) {
            expressView.destroy();
            expressView = null;
        }
    }



}
