package com.android.utils.carrack.sdk;

/**
 * Only holds the listener interface that RainbowUsageInfo keeps.
 */
public class SdkListeners {

    /** Receives the SDK's answers to the host's usage questions. */
    public interface ListenerCallback {
    }
}
