/* Stand-in for the auto-track SDK's event types. */
package com.cloud.typedef;

public final class TrackType {

    private TrackType() {
    }

    public enum Ad {
        AD_SHOWN, AD_LOAD_FAIL, AD_CLICK, AD_CLOSE
    }
}
