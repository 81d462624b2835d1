package com.talrabex.android.input.simeji.theme.template;

import android.text.TextUtils;

/**
 * One pack's download, kept by DownloadManager in preferences. status: 0 not finished, 1
 * downloaded (not installed), 2 handed to the installer.
 */
public class DownloadInfo {
    public String appName;
    public String name;
    public String downloadUrl;
    public String localPath;
    public String packageName;
    public String previewImageUrl;
    public int status;

    /**
     * The same pack from the same URL into the same file; status and names do not count.
     */
    public boolean isSameAs(DownloadInfo other) {
        return other != null && TextUtils.equals(packageName, other.packageName)
                && TextUtils.equals(downloadUrl, other.downloadUrl)
                && TextUtils.equals(localPath, other.localPath);
    }
}
