package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;

public class BannerLoader extends LoadImpl {

    String appId;

    public BannerLoader(String appId, int weight, String ref, IMaterialLoaderType t) {
        super(weight, ref, t);
        this.appId = appId;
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
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        RelayActivityManager.getInstance().runWithRelayActivity(context, new BannerViewCreator(this));
    }
}
