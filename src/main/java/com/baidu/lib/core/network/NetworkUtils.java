/*
 * A static HTTP helper over one shared OkHttpClient, plus a registry of started downloads.
 * setConfig stores the configuration and builds the client with a disk cache, the logging
 * interceptor and 15-second timeouts, so it must be called before any request method. get,
 * postText, postGzip and postJson all run synchronously through execute, read config.debug, and
 * close each response body they receive. add and remove start and cancel DownloadTask objects kept
 * in the requests list while holding the write lock.
 */
package com.baidu.lib.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.baidu.lib.core.util.IdStore;
import com.baidu.lib.core.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils {
    private static OkHttpClient client;
    static NetworkConfig config;
    private static Cache cache;
    /**
     * Guards the requests list; add and remove both hold its write lock.
     */
    static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock spareLock = new ReentrantReadWriteLock();
    /**
     * Started download tasks; the code here changes this list only while holding lock.
     */
    static final List<DownloadTask> requests = new ArrayList<>();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 100 MiB: 100 × 1024 × 1024 = 104857600 bytes of disk cache.
     */
    private static long cacheSize = 104857600;

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Returns the body text, or null if execute throws or isSuccessful() is false. The body is closed
     * whenever a response exists.
     */
    public static String get(String url) {
        String response = null;
        Request request = new Request.Builder().url(url).build();
        Response rsp = null;
        try {
            rsp = execute(request);
            if (rsp.isSuccessful()) {
                response = rsp.body().string();
                if (config.debug) {
                    Log.d("NetworkUtils", response);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rsp != null) {
                rsp.body().close();
            }
        }
        return response;
    }

    /**
     * Setting a new config rebuilds the client, but the cache created by the first call is kept.
     */
    public static void setConfig(NetworkConfig config) {
        NetworkUtils.config = config;

        init();
    }

    /**
     * True only when the active network is available, connected and of Wi-Fi type; a connected
     * mobile network gives false, as does a missing ConnectivityManager.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return (info != null) && info.isAvailable() && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }

    /**
     * Validates the request, then, under the write lock, starts a DownloadTask on TaskExecutor
     * unless an equal task is already listed and force is false. Returns false only for invalid
     * input or a duplicate; an exception while preparing or starting is printed, and true is still
     * returned.
     */
    public static boolean add(DownloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.filePath)) {
            return false;
        }
        DownloadTask task = new DownloadTask(request);
        lock.writeLock().lock();
        try {
            // The duplicate check relies on DownloadTask's own equality; with force set, a second
            // task is started for the same request.
            if (requests.contains(task) && !request.force) {
                return false;
            }
            // prepare runs before the task is handed to the executor, and the task is listed only
            // after execute returns without throwing.
            task.prepare();
            TaskExecutor.getInstance().execute(task, task.request.resumable);
            requests.add(task);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
        return true;
    }

    /**
     * True only when isSuccessful() passes. The body is closed whenever a response exists.
     */
    public static boolean postText(String url, String content) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), content);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        Response rsp = null;
        try {
            rsp = execute(request);
            if (rsp.isSuccessful()) {
                String response = rsp.body().string();
                if (config.debug) {
                    Log.d("NetworkUtils", response);
                }
                // Returning inside try still runs the finally block, so the body is closed.
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rsp != null) {
                rsp.body().close();
            }
        }
        return false;
    }

    /**
     * Gzips content in memory and posts it as multipart/form-data with a Content-Encoding gzip
     * header, returning true only when isSuccessful() passes. A failure while compressing is
     * printed, and the request is still sent with whatever bytes were written.
     */
    public static boolean postGzip(String url, byte[] content) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOS = new GZIPOutputStream(output);
            gzipOS.write(content);
            // close finishes the gzip stream and writes its trailer, so toByteArray below sees the
            // complete data.
            gzipOS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), output.toByteArray());
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The header tells the server the body is gzip-compressed; the multipart media type set
        // above is kept.
        Request request = new Request.Builder().url(url).post(requestBody).header("Content-Encoding", "gzip").build();

        Response rsp = null;
        try {
            rsp = execute(request);
            if (rsp.isSuccessful()) {
                String response = rsp.body().string();
                if (config.debug) {
                    Log.d("NetworkUtils", response);
                }
                return true;
            } else {
                // The body of a response that is not isSuccessful() is logged even when debug is off.
                Log.d("NetworkUtils", rsp.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rsp != null) {
                rsp.body().close();
            }
        }
        return false;
    }

    /**
     * Runs the call synchronously on the calling thread; before setConfig has built the client,
     * client is null and this throws NullPointerException.
     */
    private static Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /**
     * Returns the body text, or null on exception or when isSuccessful() is false.
     */
    public static String postJson(String url, String json){
        String result = null;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).addHeader("content-type","application/json;charset:utf-8").post(requestBody).build();

        Response rsp = null;
        try{
            rsp = execute(request);
            if(rsp.isSuccessful()){
                result = rsp.body().string();
                if(config.debug){
                    Log.d("NetworkUtils", result);
                }
                return result;
            }
        } catch(IOException e){
            e.printStackTrace();
        } finally{
            if(rsp != null){
                rsp.body().close();
            }
        }
        return null;
    }

    /**
     * Under the write lock, cancels the first listed task whose request equals the given one by
     * URL and file path. The task stays in requests, and true is returned for any valid request,
     * whether or not a task matched.
     */
    public static boolean remove(DownloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.filePath)) {
            return false;
        }
        lock.writeLock().lock();
        try {
            Iterator<DownloadTask> iter = requests.iterator();

            while (iter.hasNext()) {
                DownloadTask task = iter.next();
                if (task.request.equals(request)) {
                    task.cancel();
                    // break stops at the first match, so a second, forced task for the same
                    // request is left running.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }

        return true;
    }

    // Sends a HEAD request with an open byte range; a 206 reply means the server supports ranges
    static boolean isRangeSupported(String url) {
        Headers.Builder headers = new Headers.Builder();
        headers.add("Range", "bytes=0-");

        Request request = new Request.Builder().url(url).head().headers(headers.build()).build();
        boolean ret = false;

        // try-with-resources closes the response, and an IOException counts as no range support.
        try (Response response = execute(request)) {
            ret = (response.code() == HttpURLConnection.HTTP_PARTIAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static void init() {
        if (cache == null) {
            cache = new Cache(IdStore.getCacheDir(config.context, "okhttp_cache"), cacheSize);
        }

        // Each call builds a new client that shares the single Cache, with 15-second connect, read
        // and write timeouts.
        client = new OkHttpClient.Builder().cache(cache)
                .addInterceptor(new LoggingInterceptor()).connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();
    }
}
