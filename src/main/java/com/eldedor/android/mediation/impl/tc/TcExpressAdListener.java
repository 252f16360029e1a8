package com.eldedor.android.mediation.impl.tc;

import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

class TcExpressAdListener implements NativeExpressAD.NativeExpressADListener {

    TcExpressMaterial material;
    final TcExpressLoadRunnable owner;

    TcExpressAdListener(TcExpressLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        material.onClose();
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(view, material);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

        if ( list == null || list.size() == 0 ){
            owner.loadImpl.onEcpmUpdateFailed();
            owner.loadImpl.onLoadFailed(1000);
            return;
        }

        try {
            Collections.sort(list, (o1, o2) -> compareEcpm(o1, o2));

            final double ecpm = TCPlatform.parseEcpm(list.get(0).getBoundData().getECPMLevel());

            if ( ecpm > 0 )
                owner.loadImpl.onEcpmUpdated(ecpm);
            else
                owner.loadImpl.onEcpmUpdateFailed();
        }catch( Exception e) {
            owner.loadImpl.onEcpmUpdateFailed();
            e.printStackTrace();
        }

        material = new TcExpressMaterial(list.get(0));
        owner.loadImpl.onLoadSucceed(material);
    }

    private static int compareEcpm(NativeExpressADView o1, NativeExpressADView o2) {
        final double ecpm1 = TCPlatform.parseEcpm(o1.getBoundData().getECPMLevel());
        final double ecpm2 = TCPlatform.parseEcpm(o2.getBoundData().getECPMLevel());
        return Double.compare(ecpm2, ecpm1);
    }

    @Override
    public void onNoAD(AdError adError) {
        owner.loadImpl.onEcpmUpdateFailed();
        owner.loadImpl.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        owner.loadImpl.recordErrorCode(StringDecoder.decode(""), adError.getErrorCode());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {

    }
}
