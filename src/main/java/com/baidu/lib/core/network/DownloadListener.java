/*
 * Callbacks that report a DownloadRequest's start, progress, pause, success and failure, each
 * given the request concerned.
 */
package com.baidu.lib.core.network;

public interface DownloadListener {
    void onStart(DownloadRequest request);

    void onProgress(DownloadRequest request, double progress);

    void onPause(DownloadRequest request);

    void onSuccess(DownloadRequest request);

    void onFailure(DownloadRequest request);
}
