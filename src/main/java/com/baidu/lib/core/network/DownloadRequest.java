/*
 * Describes one download by source URL and target file path, with flags for resuming and forcing,
 * and holds its listener and owner only weakly.
 */
package com.baidu.lib.core.network;

import java.lang.ref.WeakReference;

public class DownloadRequest {
    public String url;
    public String filePath;
    public boolean resumable;
    public boolean force;
    public String fileName;
    public boolean paused = false;
    /**
     * Held weakly, so a pending download never keeps the listener alive; null when no listener was
     * given.
     */
    WeakReference<DownloadListener> listenerRef;
    private WeakReference<Object> ownerRef;

    public DownloadRequest() {
    }

    public DownloadRequest(Object owner, DownloadListener listener) {
        if (owner != null) {
            ownerRef = new WeakReference<>(owner);
        }
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Two requests are equal when their URL and file path match; the name, flags and listeners are
     * ignored.
     */
    @Override
    public boolean equals(Object other) {
        boolean ret = false;
        if (other instanceof DownloadRequest) {
            DownloadRequest request = (DownloadRequest)other;
            ret = (url.equals(request.url) && filePath.equals(request.filePath));
        }

        return ret;
    }
}
