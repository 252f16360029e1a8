/* Stand-in for the maker's active-user (DAU) statistic SDK. The DAU server is not rebuilt: a report
 * needs a token (else onTokenInvalidate) and a server address (else onServerError); then the active
 * time, user and channel are kept in the app's preferences and onActiveSuccess is called. */
package com.daltedex.tark.active_statistic;

import android.content.Context;
import android.text.TextUtils;

public final class ActiveStatistic {

    private ActiveStatistic() {
    }

    public static void report(ActiveInfo info, IActiveListener listener) {
        report("dau", info, listener);
    }

    public static void reportRdau(ActiveInfo info, IActiveListener listener) {
        report("rdau", info, listener);
    }

    private static void report(String kind, ActiveInfo info, IActiveListener listener) {
        if (TextUtils.isEmpty(info.getToken())) {
            listener.onTokenInvalidate();
            return;
        }
        if (TextUtils.isEmpty(info.getServerAddress())) {
            listener.onServerError("no " + kind + " server address");
            return;
        }
        info.getApplicationContext().getSharedPreferences(ActiveInfo.PREFS, Context.MODE_PRIVATE)
                .edit()
                .putLong(kind + "_time", System.currentTimeMillis())
                .putString(kind + "_user", info.getUuid())
                .putString(kind + "_channel", info.getChannelCode() + "/" + info.getRecommendChannelCode())
                .putString(kind + "_referrer", info.getReferrer())
                .apply();
        listener.onActiveSuccess();
    }
}
