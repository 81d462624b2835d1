package com.talrabex.android.input.simeji.theme.template;

/**
 * Receives a download's progress in percent, or -1 when it fails.
 */
public interface DownloadListener {

    void onProgress(double progress);

}
