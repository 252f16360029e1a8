package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.SplashLoadImpl;
import com.qq.e.ads.splash.SplashAD;

public class SplashLoader extends SplashLoadImpl {
    
    private String appId;

    public SplashLoader(String appId, int weight, String ref, IMaterialLoaderType t) {
        super(weight, ref, t);
        this.appId = appId;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public int getSSPId() {
        return 101;
    }


    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void requestAndShow(Activity activity, ViewGroup adContainer) {
        SplashMaterial material = new SplashMaterial();
        SplashAD sp = new SplashAD(activity, appId, this.mPlacement, new SplashAdListener(this, material));
        sp.fetchAndShowIn(adContainer);
    }

    @Override
    public void onTimeOut() {
        // do nothing
    }

    
}
