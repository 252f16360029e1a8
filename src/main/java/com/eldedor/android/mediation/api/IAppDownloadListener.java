package com.eldedor.android.mediation.api;

public interface IAppDownloadListener {

    /**
     * 下载中
     *
     * @param totalBytes 下载总字节数
     * @param downloadBytes 已下载字节数
     * @param fileName 下载文件名
     */
    void onDownloadActive(long totalBytes, long downloadBytes, String fileName);

    /**
     * 下载完成
     * @param totalBytes 下载总字节数
     * @param fileName 下载文件名
     */
    void onDownloadFinished(long totalBytes, String fileName);

    /**
     * 下载失败
     * @param totalBytes 下载总字节数
     * @param downloadBytes 已下载字节数
     * @param fileName 下载文件名
     */
    void onDownloadFailed(long totalBytes, long downloadBytes, String fileName);

    /**
     * 下载暂停
     * @param totalBytes 下载总字节数
     * @param downloadBytes 已下载字节数
     * @param fileName 下载文件名
     */
    void onDownloadPaused(long totalBytes, long downloadBytes, String fileName);

    /**
     * 下载/安装完成
     * @param appName 应用名
     * @param fileName 下载文件名
     */
    void onInstalled(String appName, String fileName);

    /**
     * 重置状态
     */
    void onIdle();
}
