/* Stand-in for the Umeng common SDK (com.umeng.umsdk:common). The served AARs (common 9.x,
 * push 6.0.1) do not load on a JVM: their classes fail bytecode verification (no stack map
 * frames), and push needs unserved Alibaba libraries. This keeps the start-up settings that the
 * analytics and push stand-ins read; nothing is sent to Umeng. */
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private static boolean sLogEnabled;
    private static Context sContext;
    private static String sAppKey;
    private static String sChannel;

    private UMConfigure() {
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** Uploads would be encrypted; nothing is uploaded here. */
    public static void setEncryptEnabled(boolean enabled) {
    }

    /** Events of the app's other processes would be collected; there is one recorder here. */
    public static void setProcessEvent(boolean enabled) {
    }

    /**
     * deviceType and pushSecret are ignored here, while the Umeng SDK uses the push secret to
     * register for push.
     */
    public static synchronized void init(Context context, String appKey, String channel,
                                         int deviceType, String pushSecret) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
        sChannel = channel;
        log("init " + appKey + " channel " + channel);
    }

    /** The app key given to init, or null before init. */
    public static synchronized String getAppKey() {
        return sAppKey;
    }

    public static synchronized String getChannel() {
        return sChannel;
    }

    public static synchronized boolean isInit() {
        return sContext != null && !TextUtils.isEmpty(sAppKey);
    }

    public static synchronized void log(String message) {
        if (sLogEnabled) {
            Log.d(TAG, message);
        }
    }
}
