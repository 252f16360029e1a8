/*
 * Adapts the host's DataRecorder to the mediation library's IUtility. Each of the four overrides
 * forwards to the DataRecorder method of the same name, so values are read from the host on every
 * call and are not cached here.
 */
package com.android.utils.carrack.sdk;

import android.content.Context;

import com.android.utils.carrack.api.DataRecorder;
import com.eldedor.android.mediation.api.IUtility;

/** The host values that the mediation's platforms ask for, read from the host's DataRecorder. */
class ConfigCallback implements IUtility {
    /**
     * Set once by the constructor and never replaced, so every answer comes from this one
     * recorder.
     */
    private final DataRecorder config;

    ConfigCallback(DataRecorder config) {
        this.config = config;
    }

    @Override
    public String getToken() {
        return config.getToken();
    }

    @Override
    public String getOAID() {
        return config.getOAID();
    }

    @Override
    public String getIdentifier(Context context) {
        return config.getIdentifier(context);
    }

    @Override
    public String getRecommendChannelCode() {
        return config.getRecommendChannelCode();
    }
}
