package com.android.utils.carrack.sdk;

import com.android.utils.carrack.api.CarrackCallback;

/** Source of usage information for the rainbow records; its listener is the host's DataRecorder. */
class RainbowUsageInfo implements CarrackCallback {
    /**
     * Replaced by each setListener call; null until the first one.
     */
    private SdkListeners.ListenerCallback listener;

    void setListener(SdkListeners.ListenerCallback listener) {
        this.listener = listener;
    }
}
