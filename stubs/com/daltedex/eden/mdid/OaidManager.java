/* Stand-in for the maker's device-id helper (eden mdid): the OAID that the phone maker's
 * advertising-id service last gave. No such service is here, so none has been read and the answer
 * is the empty string, as on a phone without one. */
package com.daltedex.eden.mdid;

public final class OaidManager {

    private OaidManager() {
    }

    public static String getLastOAID() {
        return "";
    }
}
