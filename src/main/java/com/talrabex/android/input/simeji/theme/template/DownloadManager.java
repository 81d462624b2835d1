/*
 * Tracks one APK download at a time as a process-wide singleton and persists the tracked
 * DownloadInfo as a JSON string in shared preferences, so it survives restarts. startDownload
 * queues a request with the network library; progress and failure come back through
 * DownloadCallback to the single listener set by setListener. Status is 0 by default, 1 once
 * downloaded and 2 once installed. isIncomplete decides whether startDownload replaces the old
 * download or resumes the same one. reset cancels the request and clears both the in-memory and
 * the saved state.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.text.TextUtils;

import com.talrabex.android.input.simeji.theme.App;
import com.talrabex.android.input.simeji.theme.util.PreferencesHelper;
import com.baidu.lib.core.network.DownloadRequest;
import com.baidu.lib.core.network.NetworkUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DownloadManager instance;
    DownloadListener listener;
    private DownloadRequest request;
    private DownloadInfo downloadInfo;
    /**
     * Shared by every request this manager creates, so all of them report to the same listener.
     */
    private com.baidu.lib.core.network.DownloadListener callback = new DownloadCallback(this);

    private DownloadManager() {
        // Saved state is read once at creation. If App.instance is still null then, downloadInfo
        // stays null.
        restoreMetaData();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private void restoreMetaData() {

        if (App.instance != null) {
            // A DownloadInfo is created even when nothing is saved, so getDownloadInfo then
            // returns a non-null object.
            downloadInfo = new DownloadInfo();
            String data = PreferencesHelper.getString(App.instance, "sp_key_dm_meta_data", null);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Missing keys give null strings and a status of 0.
                    downloadInfo.appName = jsonObject.optString("dm_key_app_name", null);
                    downloadInfo.name = jsonObject.optString("dm_key_name", null);
                    downloadInfo.downloadUrl = jsonObject.optString("dm_key_download_url", null);
                    downloadInfo.localPath = jsonObject.optString("dm_key_local_path", null);
                    downloadInfo.packageName = jsonObject.optString("dm_key_package_name", null);
                    downloadInfo.previewImageUrl = jsonObject.optString("dm_key_preview_img_url", null);
                    downloadInfo.status = jsonObject.optInt("dm_key_status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void cancelTask() {
        if (request != null) {
            // Removes the request from the network library; reset clears the field itself
            // afterwards.
            NetworkUtils.remove(request);
        }
    }


    /**
     * Writes all seven fields as one JSON object under a single preferences key, and makes the
     * given object the tracked download. Without App.instance, nothing is saved or tracked.
     */
    public void saveMetaData(DownloadInfo downloadInfo) {
        if (App.instance != null) {
            //Save download meta data in SharedPreferences.
            this.downloadInfo = downloadInfo;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dm_key_app_name", downloadInfo.appName);
                jsonObject.put("dm_key_name", downloadInfo.name);
                jsonObject.put("dm_key_download_url", downloadInfo.downloadUrl);
                jsonObject.put("dm_key_local_path", downloadInfo.localPath);
                jsonObject.put("dm_key_package_name", downloadInfo.packageName);
                jsonObject.put("dm_key_preview_img_url", downloadInfo.previewImageUrl);
                jsonObject.put("dm_key_status", downloadInfo.status);
                PreferencesHelper.putString(App.instance, "sp_key_dm_meta_data", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public void startDownload(DownloadInfo downloadInfo) {
        // When nothing unfinished is tracked, for example no info or status 2, the previous APK
        // file is deleted and a fresh download replaces it.
        if (!isIncomplete()) {

            //Delete old apk
            if (this.downloadInfo != null) {
                if (!TextUtils.isEmpty(this.downloadInfo.localPath)) {
                    new File(this.downloadInfo.localPath).delete();
                }
            }

            //Start download 
            this.downloadInfo = downloadInfo;
            // Marked resumable and kept in the request field, so resumeDownload can queue it
            // again.
            request = new DownloadRequest(null, callback);
            request.url = downloadInfo.downloadUrl;
            request.filePath = downloadInfo.localPath;
            request.resumable = true;
            NetworkUtils.add(request);
        } else {
            // While an unfinished download is tracked, only a request for the same pack is acted
            // on; a different pack does nothing here.
            if (this.downloadInfo != null) {
                if (this.downloadInfo.isSameAs(downloadInfo)) {
                    //Check status
                    if (this.downloadInfo.status == 1) {
                        //Check file
                        String path = this.downloadInfo.localPath;
                        File file = new File(path);
                        if (file.exists()) {
                            //Downloaded apk exists, call callback directly
                            if (listener != null) {
                                listener.onProgress(100);
                            }
                        } else {
                            //Downloaded apk does not exist, resume download
                            request = new DownloadRequest(null, callback);
                            request.url = downloadInfo.downloadUrl;
                            request.filePath = downloadInfo.localPath;
                            request.resumable = true;
                            NetworkUtils.add(request);
                        }
                    } else {
                        //Resume download
                        request = new DownloadRequest(null, callback);
                        request.url = downloadInfo.downloadUrl;
                        request.filePath = downloadInfo.localPath;
                        request.resumable = true;
                        NetworkUtils.add(request);
                    }

                }
            }
        }
    }

    /**
     * Re-queues the last request unchanged; does nothing before any download or after reset.
     */
    public void resumeDownload() {
        if (request != null) {
            NetworkUtils.add(request);
        }
    }

    public void reset() {
        cancelTask();
        request = null;
        // An unfinished file left behind would be taken as the start of the pack's next download.
        if (isIncomplete()) {
            // isIncomplete has just guaranteed a non-empty localPath.
            new File(downloadInfo.localPath).delete();
        }
        downloadInfo = null;
        if (App.instance != null) {
            // An empty string is stored instead of removing the key, and restoreMetaData treats an
            // empty value as nothing saved.
            PreferencesHelper.putString(App.instance, "sp_key_dm_meta_data", "");
        }
    }

    /**
     * True only when URL, local path and package name are all non-empty and status is not 2.
     * Example: a pack saved at status 1 with all three fields is incomplete; the same pack at
     * status 2 is not.
     */
    public boolean isIncomplete() {
        return (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.downloadUrl)
                && !TextUtils.isEmpty(downloadInfo.localPath) && !TextUtils.isEmpty(downloadInfo.packageName)
                && downloadInfo.status != 2);
    }
}
