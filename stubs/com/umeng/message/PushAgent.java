/* Stand-in for the Umeng push SDK (com.umeng.umsdk:push, which does not load on a JVM: see
 * UMConfigure). Registration is local: after UMConfigure.init it succeeds with a device token made
 * once per app key and kept in the app's preferences; before init it fails. The callback comes on
 * the main thread. No push message arrives. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mResourcePackageName;
    private int mAppStarts;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
        mResourcePackageName = mContext.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** The package whose resources push notifications use. */
    public synchronized String getResourcePackageName() {
        return mResourcePackageName;
    }

    public synchronized void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }

    /** Counts an app start for the push statistics. */
    public synchronized void onAppStart() {
        mAppStarts++;
        UMConfigure.log("push app start " + mAppStarts);
    }

    public void register(final IUmengRegisterCallback callback) {
        final String appKey = UMConfigure.getAppKey();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UMConfigure.isInit()) {
                    callback.onFailure("-1", "UMConfigure.init has not run");
                    return;
                }
                callback.onSuccess(deviceToken(appKey));
            }
        });
    }

    private synchronized String deviceToken(String appKey) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "device_token_" + appKey;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
