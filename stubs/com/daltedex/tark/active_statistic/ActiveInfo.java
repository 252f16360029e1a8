/* Stand-in for the maker's active-user (DAU) statistic SDK: what the app tells the SDK about the
 * user. The default uuid is one made on first use and kept in the app's preferences. */
package com.daltedex.tark.active_statistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public abstract class ActiveInfo {
    static final String PREFS = "tark_active_statistic";

    public abstract Context getApplicationContext();

    public abstract String getServerAddress();

    public abstract String getToken();

    public abstract String getChannelCode();

    public abstract String getRecommendChannelCode();

    public abstract String getReferrer();

    public String getUuid() {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
