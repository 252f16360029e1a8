/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): no ad network; requests fill locally
   (see TTAdNative). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {

    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Before an init with an app id, its loads answer onError, as an SDK that was never set up does. */
    public static TTAdManager getAdManager() {
        return new TTAdManager(config != null && !TextUtils.isEmpty(config.appId));
    }
}
