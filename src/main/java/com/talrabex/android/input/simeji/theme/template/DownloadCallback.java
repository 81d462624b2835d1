/*
 * Adapts the network library's download listener to the manager's single DownloadListener:
 * progress passes through unchanged and a failure becomes progress -1. Start, pause and success do
 * nothing, so completion is seen only as progress reaching 100.
 */
package com.talrabex.android.input.simeji.theme.template;

import com.baidu.lib.core.network.DownloadRequest;

class DownloadCallback implements com.baidu.lib.core.network.DownloadListener {
    final DownloadManager manager;

    DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(DownloadRequest request) {
    }

    @Override
    public void onProgress(DownloadRequest request, double progress) {
        // The manager's listener field is read at each event, so whichever listener was last set
        // receives it; with none set, the event is dropped.
        if (this.manager.listener != null) {
            this.manager.listener.onProgress(progress);
        }
    }

    @Override
    public void onPause(DownloadRequest request) {
    }

    @Override
    public void onFailure(DownloadRequest request) {
        if (this.manager.listener != null) {
            this.manager.listener.onProgress(-1.0d);
        }
    }

    @Override
    public void onSuccess(DownloadRequest request) {
    }
}
