package com.game.idiomhero.util;

import android.content.Context;

import com.daltedex.module_pixelpaint.util.NetworkUtil;

/**
 * Network state for the idiom game and the withdraw screens.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // This is the same check as isNetworkConnected, so both always agree.
        return NetworkUtil.isConnected(context);
    }
}
