/* Stand-in for the naga ad SDK (com.convergemob.naga): progress of the app download an ad starts. */
package com.convergemob.naga.ads;

public interface AppDownloadListener {
    void onDownloadActive(long totalBytes, long currBytes, String fileName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName);

    void onDownloadFinished(long totalBytes, String fileName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName);

    void onIdle();

    void onInstalled(String fileName, String appName);
}
