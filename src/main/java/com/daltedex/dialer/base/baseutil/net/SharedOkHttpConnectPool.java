package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

/** The one connection pool that the app's HTTP clients share. */
public final class SharedOkHttpConnectPool {

    /**
     * OkHttp's default pool settings; sharing the pool lets separately built clients reuse idle
     * connections.
     */
    private static final ConnectionPool sPool = new ConnectionPool();

    private SharedOkHttpConnectPool() {
    }

    public static ConnectionPool getInst() {
        return sPool;
    }
}
