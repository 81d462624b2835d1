/*
 * Handles the download dialog's close and download buttons. It updates the dialog's downloading
 * flag and controls before calling the DownloadManager singleton.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;

class DownloadDialogClickListener implements View.OnClickListener {
    final DownloadDialog dialog;

    DownloadDialogClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_close:
                // Close is ignored mid-download. Otherwise reset cancels the request, deletes any
                // unfinished file and clears the saved metadata before the dialog goes away.
                if (!this.dialog.downloading) {
                    DownloadManager.getInstance().reset();
                    this.dialog.dismiss();
                    return;
                }
                return;
            case R.id.action_download:
                this.dialog.downloading = true;
                this.dialog.setCancelable(!this.dialog.downloading);
                this.dialog.setButtonStyle(true);
                this.dialog.setButtonClickable(false);
                // The listener must be set before starting, because startDownload can report 100
                // synchronously when a finished file already exists.
                DownloadManager.getInstance().setListener(this.dialog);
                DownloadManager.getInstance().startDownload(this.dialog.downloadInfo);
                return;
            default:
                return;
        }
    }
}
