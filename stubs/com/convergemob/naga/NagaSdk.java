/* Stand-in for the naga ad SDK (com.convergemob.naga): no ad network; loads fill locally (see ads.NagaAdLoader). */
package com.convergemob.naga;

import android.content.Context;
import android.text.TextUtils;

import com.convergemob.naga.ads.NagaAdLoader;

public final class NagaSdk {

    private static NagaSdkConfig config;

    private NagaSdk() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void init(Context context, NagaSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    /** Loads before an init with an app id answer onError, as an SDK that was never set up does. */
    public static NagaAdLoader getAdLoader(Context context) {
        boolean ready = config != null && !TextUtils.isEmpty(config.appId);
        return new NagaAdLoader(context.getApplicationContext(), ready);
    }
}
