package com.eldedor.android.mediation.impl.naga;

import android.support.annotation.NonNull;

import com.convergemob.naga.ads.AppDownloadListener;

class NGAppDownloadListener implements AppDownloadListener {
    final NGNativeMaterial material;

    NGAppDownloadListener(NGNativeMaterial material) {
        this.material = material;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName) {
        if(material.getAppDownloadListener() != null)
            material.getAppDownloadListener().onDownloadActive(totalBytes, currBytes, fileName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName) {
        if(material.getAppDownloadListener() != null)
            material.getAppDownloadListener().onDownloadFailed(totalBytes, currBytes, fileName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName) {
        if(material.getAppDownloadListener() != null)
            material.getAppDownloadListener().onDownloadFinished(totalBytes, fileName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName) {
        if(material.getAppDownloadListener() != null)
            material.getAppDownloadListener().onDownloadPaused(totalBytes, currBytes, fileName);
    }

    @Override
    public void onIdle() {
        if(material.getAppDownloadListener() != null)
            material.getAppDownloadListener().onIdle();
    }

    @Override
    public void onInstalled(@NonNull String fileName, @NonNull String appName) {
        if(material.getAppDownloadListener() != null)
            material.getAppDownloadListener().onInstalled(fileName, appName);
    }
}
