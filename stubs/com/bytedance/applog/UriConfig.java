/* Stand-in for the AppLog SDK's server address settings; kept in the config, never contacted. */
package com.bytedance.applog;

public class UriConfig {
    private final String domain;
    private final String[] sendUris;

    private UriConfig(String domain, String[] sendUris) {
        this.domain = domain;
        this.sendUris = sendUris;
    }

    public static UriConfig createByDomain(String domain, String[] sendUris) {
        return new UriConfig(domain, sendUris);
    }
}
