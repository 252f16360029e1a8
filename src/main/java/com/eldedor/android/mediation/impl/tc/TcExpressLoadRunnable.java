package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;

import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

class TcExpressLoadRunnable implements RelayActivityManager.ARunnable {

    final TcExpressLoader loadImpl;

    TcExpressLoadRunnable(TcExpressLoader loadImpl) {
        this.loadImpl = loadImpl;
    }

    @Override
    public void run(Activity activity) {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1,-2), loadImpl.appId, loadImpl.mPlacement, new TcExpressAdListener(this));
        nativeExpressAD.loadAD(1);
    }

}
