package com.talrabex.android.input.simeji.theme.template;

class DownloadCallback implements com.baidu.lib.core.network.DownloadListener {
    final DownloadManager manager;

    DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(com.baidu.lib.core.network.DownloadRequest task) {
    }

    @Override
    public void onProgress(com.baidu.lib.core.network.DownloadRequest task, double progress) {
        if (this.manager.listener != null) {
            this.manager.listener.onProgress(progress);
        }
    }

    @Override
    public void onPause(com.baidu.lib.core.network.DownloadRequest task) {
    }

    @Override
    public void onFailure(com.baidu.lib.core.network.DownloadRequest task) {
        if (this.manager.listener != null) {
            this.manager.listener.onProgress(-1.0d);
        }
    }

    @Override
    public void onSuccess(com.baidu.lib.core.network.DownloadRequest task) {
    }
}
