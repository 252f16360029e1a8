package com.daltedex.business.config;

import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;

/**
 * The server of each business module: the server of the region the user is located in.
 */
public class BBaseServerAddressManager {

    public enum Module {
        DAU
    }

    /**
     * The module is not consulted, so every module gets the same server. A region that matches no
     * ServerRegion falls back to GLOBAL.
     */
    public static String getServerAddress(Module module) {
        int region = ServerLocator.getServerRegion(true);
        for (ServerRegion serverRegion : ServerRegion.values()) {
            if (serverRegion.getRegion() == region) {
                return serverRegion.getServerAddress();
            }
        }
        return ServerRegion.GLOBAL.getServerAddress();
    }
}
