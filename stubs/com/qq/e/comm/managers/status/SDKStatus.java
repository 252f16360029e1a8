/* Stand-in for the Tencent GDT ad SDK (com.qq.e): its version. */
package com.qq.e.comm.managers.status;

public final class SDKStatus {

    private SDKStatus() {
    }

    /**
     * A fixed text, unlike the real SDK, which gives its version number.
     */
    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }
}
