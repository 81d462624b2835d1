package com.talrabex.android.input.simeji.theme.template;

class DownloadCallback implements com.baidu.a.a.a.c_2 {
    final DownloadManager manager;

    DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(com.baidu.a.a.a.d task) {
    }

    @Override
    public void a(com.baidu.a.a.a.d task, double progress) {
        if (this.manager.listener != null) {
            this.manager.listener.onProgress(progress);
        }
    }

    @Override
    public void b(com.baidu.a.a.a.d task) {
    }

    @Override
    public void c(com.baidu.a.a.a.d task) {
        if (this.manager.listener != null) {
            this.manager.listener.onProgress(-1.0d);
        }
    }

    @Override
    public void d(com.baidu.a.a.a.d task) {
    }
}
