package com.baidu.lib.core.network;

/**
 * Receives a download's lifecycle events, each with the request it concerns.
 */
public interface DownloadListener {
    void onStart(DownloadRequest info);

    void onProgress(DownloadRequest info, double progress);

    void onPause(DownloadRequest info);

    void onSuccess(DownloadRequest info);

    void onFailure(DownloadRequest info);
}
