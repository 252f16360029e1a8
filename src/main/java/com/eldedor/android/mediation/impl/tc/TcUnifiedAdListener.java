package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

class TcUnifiedAdListener implements NativeADUnifiedListener {

    final TcUnifiedLoader loadImpl;
    final Context context;

    TcUnifiedAdListener(TcUnifiedLoader loadImpl, Context context) {
        this.loadImpl = loadImpl;
        this.context = context;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if ( list == null || list.size() == 0 ){
            loadImpl.onEcpmUpdateFailed();
            loadImpl.onLoadFailed(StringDecoder.decode(""));
            return;
        }

        try {
            Collections.sort(list, (o1, o2) -> compareEcpm(o1, o2));

            final double ecpm = TCPlatform.parseEcpm(list.get(0).getECPMLevel());

            if ( ecpm > 0 )
                loadImpl.onEcpmUpdated(ecpm);
            else
                loadImpl.onEcpmUpdateFailed();

        }catch( Exception e) {
            loadImpl.onEcpmUpdateFailed();
            e.printStackTrace();
        }

        NativeUnifiedADData data = list.get(0);
        if (data == null) {
            loadImpl.onEcpmUpdateFailed();
            loadImpl.onLoadFailed(StringDecoder.decode(""));
            return;
        }
        final TencentEmbeddedMaterial material = new TencentEmbeddedMaterial(context, data);
        loadImpl.onLoadSucceed(material);
    }

    private static int compareEcpm(NativeUnifiedADData o1, NativeUnifiedADData o2) {
        final double ecpm1 = TCPlatform.parseEcpm(o1.getECPMLevel());
        final double ecpm2 = TCPlatform.parseEcpm(o2.getECPMLevel());
        return Double.compare(ecpm2, ecpm1);
    }

    @Override
    public void onNoAD(AdError adError) {
        loadImpl.onEcpmUpdateFailed();
        loadImpl.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        loadImpl.recordErrorCode(StringDecoder.decode(""), adError.getErrorCode());
    }

}
