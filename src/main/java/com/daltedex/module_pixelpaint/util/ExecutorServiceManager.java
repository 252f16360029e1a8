/*
 * Lazily creates one shared holder of an OkHttp connection pool and a cached thread pool. It uses
 * double-checked locking on a volatile field, so concurrent first calls build only one instance.
 */
package com.daltedex.module_pixelpaint.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class ExecutorServiceManager {

    private static volatile ExecutorServiceManager INSTANCE;
    private ConnectionPool mConnectionPool;
    private ExecutorService mExecutorService;

    private ExecutorServiceManager() {
        init();
    }

    public static ExecutorServiceManager getIns() {
        if (INSTANCE == null) {
            synchronized (ExecutorServiceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExecutorServiceManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The pool keeps up to 10 idle connections alive for up to 5 minutes each. Calling init again
     * replaces both the pool and the executor with new objects.
     */
    public void init() {
        // 共享TCP连接的连接池
        mConnectionPool = new ConnectionPool(10, 5, TimeUnit.MINUTES);

        mExecutorService = Executors.newCachedThreadPool();
    }

    public ConnectionPool getConnectionPool() {
        return mConnectionPool;
    }

    public ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }

}
