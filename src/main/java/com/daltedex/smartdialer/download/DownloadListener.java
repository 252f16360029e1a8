package com.daltedex.smartdialer.download;

/**
 * Progress of one download, on the main thread. progress is the fraction done (0..1), max the size
 * in bytes (-1 when the server does not say).
 */
public interface DownloadListener {
    /**
     * A failed download is also reported here.
     */
    void onPause();

    void onCancel();

    void onFinished();

    /**
     * Progress is the fraction done from 0 to 1; FINISHED always brings 1.
     */
    void onProgress(float progress, long max);
}
