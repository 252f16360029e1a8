package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;

public class ContentLoader extends LoadImpl {
    String appId;
    public ContentLoader(String appId, int materialType, String placementId, IMaterialLoaderType loaderType) {
        super(materialType, placementId, loaderType);
        this.appId = appId;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public int getSSPId() {
        return 101;
    }

    /**
     * 内容流需要在Activity中使用，采用relayactivity的方式，拿Activity。
     */
    @Override
    public void requestMediation(Context context, int loadedMaterialCount) {
        RelayActivityManager.getInstance().runWithRelayActivity(context, new ContentAdRunnable(this, context)) ;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

}
