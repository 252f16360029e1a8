package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.nativ.NativeUnifiedAD;

public class TcUnifiedLoader extends LoadImpl {

    private String appId;

    public TcUnifiedLoader(String appId, int spaceId, String placement, IMaterialLoaderType materialLoaderType) {
        super(spaceId, placement, materialLoaderType);
        this.appId = appId;
    }

    @Override
    public int getSSPId() {
        return 101;
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(context, appId,  mPlacement, new TcUnifiedAdListener(this, context));
        mAdManager.setMaxVideoDuration(60);
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);
        mAdManager.loadData(timeout);
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }
}
