/* Stand-in for the maker's server-locating SDK: the server regions. The maker's hosts are not
 * rebuilt or named; each region carries a placeholder address of its own. */
package com.daltedex.tark.serverlocating;

public enum ServerRegion {
    UNKNOWN(0, ""),
    GLOBAL(1, "global.server.example"),
    CHINA(2, "cn.server.example"),
    AP(3, "ap.server.example"),
    EU(4, "eu.server.example");

    private final int mRegion;
    private final String mServerAddress;

    ServerRegion(int region, String serverAddress) {
        mRegion = region;
        mServerAddress = serverAddress;
    }

    public int getRegion() {
        return mRegion;
    }

    public String getServerAddress() {
        return mServerAddress;
    }
}
