/*
 * Builds connectivity monitors whose start, stop and destroy hooks do nothing. The given listener
 * is never stored or called, so Glide receives no connectivity-change notices from monitors made
 * here.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        return new ConnectivityMonitor() {
            @Override
            public void onDestroy() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        };
    }
}
