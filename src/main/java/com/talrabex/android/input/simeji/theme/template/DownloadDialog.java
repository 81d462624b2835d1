/*
 * Shows a modal dialog for downloading one pack's APK, with its name, preview image, progress bar,
 * download button and close button. Button taps go to DownloadDialogClickListener, which registers
 * this dialog as the download manager's listener. Progress then returns through onProgress, where
 * -1 means failure and 100 means done. On completion the dialog records status 1 (downloaded)
 * through the manager; if it is still showing, it installs the APK and records status 2
 * (installed). While downloading is true, the dialog cannot be cancelled.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class DownloadDialog extends Dialog implements DownloadListener {

    /**
     * True from a download tap until completion or failure. The click listener reads it to ignore
     * the close button, and setCancelable is always given its inverse.
     */
    boolean downloading;
    DownloadInfo downloadInfo;
    private Button downloadButton;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private SimpleDraweeView previewImage;
    private TextView nameText;
    private final View.OnClickListener clickListener = new DownloadDialogClickListener(this);

    public DownloadDialog(Context context, DownloadInfo downloadInfo) {
        super(context, R.style.NoTitlePopupDialog);
        setContentView(R.layout.layout_download_dialog);

        downloadButton = (Button) findViewById(R.id.action_download);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar runs from 0 to 100, matching the integer percentages passed to setProgress.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        closeButton = (ImageView) findViewById(R.id.action_close);
        downloadButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        this.downloadInfo = downloadInfo;
        nameText = (TextView) findViewById(R.id.apk_name);
        previewImage = (SimpleDraweeView) findViewById(R.id.preview_img);

        // With null info, the name and image keep their layout defaults; the preview URL is loaded
        // only when it is non-empty.
        if (this.downloadInfo != null) {
            nameText.setText(this.downloadInfo.appName);
            if (!TextUtils.isEmpty(this.downloadInfo.previewImageUrl)) {
                previewImage.setImageURI(Uri.parse(this.downloadInfo.previewImageUrl));
            }
        }
        downloading = false;
        setCancelable(!downloading);

    }

    @Override
    public void onProgress(double progress) {
        // The cast truncates, so 99.9 shows as 99, and only a value from 100.0 to just under 101
        // counts as complete.
        int cp = (int) progress;
        // -1 is the failure code sent by DownloadCallback. The button is made clickable again and
        // restyled so the user can retry.
        if (progress == -1) {
            //Download fail
            String text = getContext().getResources().getString(R.string.apk_download_fail);
            Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            downloading = false;
            setCancelable(!downloading);
            setButtonClickable(true);
            setButtonStyle(false);

        } else {
            setProgress(cp);
            if (cp == 100) {
                downloading = false;
                setCancelable(!downloading);
                //Save Meta Data
                if (downloadInfo != null) {
                    //Set the status as downloaded(not installed)
                    downloadInfo.status = 1;
                    // Status 1 is saved before the install step. If the dialog was dismissed, the
                    // pack stays at status 1, and a later startDownload for the same pack with the
                    // file still present reports 100 at once instead of downloading again.
                    DownloadManager.getInstance().saveMetaData(downloadInfo);

                    if (isShowing()) {
                        String path = downloadInfo.localPath;
                        //Install apk
                        PackageUtils.installApk(getContext(), path);

                        //Set the status as installed.
                        downloadInfo.status = 2;
                        DownloadManager.getInstance().saveMetaData(downloadInfo);
                    }
                }
            }

        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * true clears the background to transparent while a download runs; false restores the normal
     * button drawable.
     */
    public void setButtonStyle(boolean disable) {
        if (downloadButton != null) {
            if (disable) {
                downloadButton.setBackgroundColor(0);
            } else {
                downloadButton.setBackgroundResource(R.drawable.gallery_list_button_background);
            }
        }
    }

    public void setButtonClickable(boolean clickable) {
        if (downloadButton != null) {
            downloadButton.setClickable(clickable);
        }
    }

}
