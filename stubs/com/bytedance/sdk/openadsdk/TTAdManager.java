/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): hands out the ad loader. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final boolean initialized;

    TTAdManager(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * A fixed string here, unlike Pangle.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(initialized);
    }
}
