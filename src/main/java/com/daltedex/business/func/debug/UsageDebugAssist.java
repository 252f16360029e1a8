package com.daltedex.business.func.debug;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.usage.AbsUsageAssist;
import com.game.matrix_crazygame.StringDecoder;

class UsageDebugAssist extends AbsUsageAssist {


    public static final String SERVER_ADDRESS = StringDecoder.decode("");

    public static final String SERVER_ADDRESS_ACTIVATE =  StringDecoder.decode("");


    public static final String DEBUG_PUBLIC_KEY = StringDecoder.decode("");

    private String mToken;

    public UsageDebugAssist(String token) {
        this.mToken = token;
    }

    @Override
    protected Context getContext() {
        return bbase.app();
    }

    @Override
    protected String getToken() {
        return mToken;
    }

    @Override
    protected boolean isDebugMode() {
        return bbase.isDebug();
    }

    @Override
    protected int getHttpPort() {
        return DavinciHelper.getServerPort(false);
    }

    @Override
    protected int getHttpsPort() {
        return DavinciHelper.getServerPort(true);
    }

    @Override
    protected String getServerAddress() {
        return SERVER_ADDRESS;
    }

    @Override
    protected String getPublicKey() {
        return DEBUG_PUBLIC_KEY;
    }

    @Override
    protected long getAlarmInterval() {
        return 10 * 60 * 1000;
    }

    @Override
    protected boolean getRealTimeUpload() {
        return true;
    }

    @Override
    protected void onTokenInvalid() {
    }

    @Override
    protected void onStrategyUpdate(boolean isDebugUser) {

    }
}
