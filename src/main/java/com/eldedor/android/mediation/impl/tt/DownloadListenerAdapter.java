package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

class DownloadListenerAdapter implements TTAppDownloadListener
{

    final TTFeedMaterialImpl material;
    DownloadListenerAdapter(TTFeedMaterialImpl material)
    {
        this.material = material;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if(this.material.getAppDownloadListener() != null)
        {
            this.material.getAppDownloadListener().onDownloadActive(totalBytes, currBytes, fileName);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if(this.material.getAppDownloadListener() != null)
        {
            this.material.getAppDownloadListener().onDownloadFailed(totalBytes, currBytes, fileName);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if(this.material.getAppDownloadListener() != null)
        {
            this.material.getAppDownloadListener().onDownloadFinished(totalBytes, fileName);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if(this.material.getAppDownloadListener() != null)
        {
            this.material.getAppDownloadListener().onDownloadPaused(totalBytes, currBytes, fileName);
        }
    }

    @Override
    public void onIdle() {
        if(this.material.getAppDownloadListener() != null)
        {
            this.material.getAppDownloadListener().onIdle();
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if(this.material.getAppDownloadListener() != null)
        {
            this.material.getAppDownloadListener().onInstalled(fileName, appName);
        }
    }
}
