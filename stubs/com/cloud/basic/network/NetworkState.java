/*
 * Stand-in for the cloud basic library's network state: the state of the active network, read
 * from ConnectivityManager and kept until refresh() reads it again.
 */
package com.cloud.basic.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkState {
    private static volatile boolean sRead;
    private static volatile boolean sConnected;
    private static volatile boolean sWifi;

    private NetworkState() {
    }

    public static boolean isConnected() {
        if (!sRead) {
            refresh();
        }
        return sConnected;
    }

    /** True when the active network is Wi-Fi. */
    public static boolean isWifi() {
        if (!sRead) {
            refresh();
        }
        return sWifi;
    }

    public static synchronized void refresh() {
        Context context = appContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        sConnected = info != null && info.isConnected();
        sWifi = sConnected && info.getType() == ConnectivityManager.TYPE_WIFI;
        sRead = true;
    }

    /** The library is never handed a context, so it asks the process for its application. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
