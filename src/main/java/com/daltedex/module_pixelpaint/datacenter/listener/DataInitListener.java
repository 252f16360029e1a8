package com.daltedex.module_pixelpaint.datacenter.listener;

/**
 * Reports of ModelManager.initData, on the main thread.
 */
public interface DataInitListener {
    void onInitSuccess();

    void onInitFailed();

    /**
     * No range is enforced here; the value is passed on as reported.
     */
    void onProgressUpdate(int progress);
}
