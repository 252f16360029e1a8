/* Stand-in for the maker's server-locating SDK. No locating server is asked: the region comes from
 * the country of the device's locale (China, an EU country, Asia-Pacific, elsewhere), and is kept
 * for later calls that allow the cached answer. */
package com.daltedex.tark.serverlocating;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class ServerLocator {
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"));
    private static final Set<String> AP_COUNTRIES = new HashSet<>(Arrays.asList(
            "HK", "MO", "TW", "JP", "KR", "IN", "ID", "TH", "VN", "PH", "MY", "SG", "AU", "NZ",
            "BD", "PK", "LK", "KH", "MM"));

    private static ServerRegion sRegion;

    private ServerLocator() {
    }

    public static synchronized int getServerRegion(boolean useCache) {
        if (!useCache || sRegion == null) {
            sRegion = locate(Locale.getDefault().getCountry());
        }
        return sRegion.getRegion();
    }

    private static ServerRegion locate(String country) {
        if (TextUtils.isEmpty(country)) {
            return ServerRegion.UNKNOWN;
        }
        country = country.toUpperCase(Locale.US);
        if ("CN".equals(country)) {
            return ServerRegion.CHINA;
        }
        if (EU_COUNTRIES.contains(country)) {
            return ServerRegion.EU;
        }
        if (AP_COUNTRIES.contains(country)) {
            return ServerRegion.AP;
        }
        return ServerRegion.GLOBAL;
    }
}
