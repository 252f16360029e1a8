package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;

public class TcExpressLoader extends LoadImpl {

    String appId ;

    public TcExpressLoader( String appId, int spaceId, String placement, IMaterialLoaderType materialLoaderType) {
        super(spaceId, placement, materialLoaderType);
        this.appId = appId;
    }

    @Override
    public int getSSPId() {
        return 101;
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        RelayActivityManager.getInstance().runWithRelayActivity(context, new TcExpressLoadRunnable(this));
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
