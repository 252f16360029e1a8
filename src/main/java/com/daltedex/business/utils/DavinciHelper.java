package com.daltedex.business.utils;

/**
 * Address of the Davinci server (the material and configuration server of the business
 * library): its host, scheme and ports.
 */
public class DavinciHelper {

    /**
     * The scheme includes "://", so a URL is the scheme followed directly by the domain.
     */
    private static final String SCHEME = "https://";
    private static final String DOMAIN = "davinci.example";
    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;

    public static String getDomain() {
        return DOMAIN;
    }

    public static String getScheme() {
        return SCHEME;
    }

    /**
     * 443 for HTTPS and 80 for plain HTTP, the standard ports. getScheme() is https either way.
     */
    public static int getServerPort(boolean https) {
        return https ? HTTPS_PORT : HTTP_PORT;
    }
}
