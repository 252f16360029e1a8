/*
 * Supplies the settings that the AbsUsageAssist base reads when collecting and uploading usage
 * data, and forwards every record to DataRangersHelper through afterRecord.
 */
package com.daltedex.smartdialer.usage;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.usage.AbsUsageAssist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsageAssist extends AbsUsageAssist {
    private final Context mContext;

    public UsageAssist(Context context) {
        // Holds the application context so that an Activity passed in is not retained.
        mContext = context.getApplicationContext();
    }

    @Override
    protected String getServerAddress() {
        return "ws2.usage.example";
    }

    @Override
    protected int getHttpPort() {
        return super.getHttpPort();
    }

    @Override
    protected String getToken() {
        // Finds the auth_token entry in the stored cookie string; for example, a=1;auth_token=xyz
        // gives xyz. Segments are not trimmed, so an entry written after "; " with a space does
        // not match, and the result stays empty when nothing matches.
        String token = "";
        String rawCookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        String[] cookies = rawCookie.split(";");
        for (String c : cookies) {
            if (c.startsWith("auth_token=")) {
                token = c.substring("auth_token=".length(), c.length());
                break;
            }
        }
        return token;
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected boolean isDebugMode() {
        return false;
    }

    @Override
    protected List getProxyAddress() {
        return new ArrayList();
    }

    @Override
    protected String getForCorrectTimeUrl() {
        return "http://www.time.example/";
    }


    @Override
    protected void afterRecord(String t, String name, Map<String, Object> map) {
        DataRangersHelper.recordByDataRangers(t, name, map);
    }

    @Override
    protected int getInfoInterval(int infoType) {
        // Types 3, 4 and 5 get an interval of 7; every other type gets -1.
        switch (infoType) {
            case 3:
            case 4:
            case 5:
                return 7;
        }
        return -1;
    }

    @Override
    protected boolean canUploadInfo(int infoType) {
        return false;
    }

    @Override
    protected boolean getLocation() {
        return true;
    }

    @Override
    protected int getUrlConnectTimeout() {
        // Connect and read timeouts are both 15000 milliseconds.
        return 15 * 1000;
    }

    @Override
    protected int getUrlReadTimeout() {
        return 15 * 1000;
    }

    @Override
    protected void onStrategyUpdate(boolean succeed) {
    }


    @Override
    protected void onTokenInvalid() {
    }

}
