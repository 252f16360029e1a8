/* Stand-in for the maker's usage-upload SDK: the assist that the app hands to UsageRecorder. The
 * recorder reads the app's settings through it and calls its hooks; nothing is uploaded, so the
 * upload settings (server, ports, key, proxy, timeouts) are only held for the app's own use. */
package com.daltedex.usage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbsUsageAssist {

    protected abstract Context getContext();

    protected abstract String getToken();

    protected abstract boolean isDebugMode();

    protected abstract String getServerAddress();

    protected abstract void onTokenInvalid();

    protected abstract void onStrategyUpdate(boolean succeed);

    protected int getHttpPort() {
        return 80;
    }

    protected int getHttpsPort() {
        return 443;
    }

    protected String getPublicKey() {
        return "";
    }

    /** Longest time records wait before they are sent. */
    protected long getAlarmInterval() {
        return 30 * 60 * 1000L;
    }

    /** True sends every record at once. */
    protected boolean getRealTimeUpload() {
        return false;
    }

    protected List<String> getProxyAddress() {
        return new ArrayList<>();
    }

    protected String getForCorrectTimeUrl() {
        return null;
    }

    /** Called after each record is kept, with the same values. */
    protected void afterRecord(String type, String path, Map<String, Object> values) {
    }

    protected int getInfoInterval(int infoType) {
        return -1;
    }

    protected boolean canUploadInfo(int infoType) {
        return true;
    }

    protected boolean getLocation() {
        return false;
    }

    protected int getUrlConnectTimeout() {
        return 15 * 1000;
    }

    protected int getUrlReadTimeout() {
        return 15 * 1000;
    }
}
