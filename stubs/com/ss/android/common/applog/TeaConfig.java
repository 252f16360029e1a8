/* Stand-in for the old AppLog SDK's (TeaAgent) settings, made by TeaConfigBuilder. */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    final Context context;
    final String appName;
    final int aid;
    final String channel;

    TeaConfig(Context context, String appName, int aid, String channel) {
        this.context = context;
        this.appName = appName;
        this.aid = aid;
        this.channel = channel;
    }
}
