package com.talrabex.android.input.simeji.theme.template;

/**
 * Receives the answer to ResumeDownloadDialog: true to resume the download, false to drop it.
 */
public interface OnResumeListener {

    public void onResumeChosen(boolean resume);

}
