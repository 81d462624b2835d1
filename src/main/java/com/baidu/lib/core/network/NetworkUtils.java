package com.baidu.lib.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import b.aj;
import b.aq;
import b.ar;
import b.at;
import b.ay;
import b.ba;
import b.bb;
import b.bd;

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

/**
 * Static HTTP helpers sharing one client. setConfig must run first, because client and config stay
 * null until then.
 */
public class NetworkUtils {
    private static ar client;
    static NetworkConfig config;
    private static b.d cache;
    /**
     * Guards requests. add and remove take the write lock.
     */
    static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock spareLock = new ReentrantReadWriteLock();
    /**
     * Holds DownloadTask entries. add checks for duplicates by task equality.
     */
    static final List requests = new ArrayList();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 104857600 = 100 × 1024 × 1024.
     */
    private static long cacheSize = 104857600;

    public static ar getClient() {
        return client;
    }

    /**
     * Returns the body text, or null if execute throws or d() is false. The body is closed
     * whenever a response exists.
     */
    public static String get(String url) {
        String response = null;
        ay request = new ba().a(url).c();
        bd rsp = null;
        try {
            rsp = execute(request);
            if (rsp.d()) {
                response = rsp.h().f();
                if (config.debug) {
                    Log.d("NetworkUtils", response);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rsp != null) {
                rsp.h().close();
            }
        }
        return response;
    }

    /**
     * Every call rebuilds the client. The cache is made only once, from the first config's
     * context.
     */
    public static void setConfig(NetworkConfig config) {
        NetworkUtils.config = config;

        init();
    }

    /**
     * True only for a connected Wi-Fi network, so mobile data counts as unavailable.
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
     * Returns false for an empty url or filePath, or for an equal task already listed unless force
     * is set. If prepare or execute throws, it still returns true, but the task is not listed.
     */
    public static boolean add(DownloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.filePath)) {
            return false;
        }
        DownloadTask task = new DownloadTask(request);
        lock.writeLock().lock();
        try {
            if (requests.contains(task) && !request.force) {
                return false;
            }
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
     * True only when d() passes. The body is closed whenever a response exists.
     */
    public static boolean postText(String url, String content) {
        bb requestBody = bb.a(aq.a("text/plain"), content);
        ay request = new ba().a(url).a(requestBody).c();

        bd rsp = null;
        try {
            rsp = execute(request);
            if (rsp.d()) {
                String response = rsp.h().f();
                if (config.debug) {
                    Log.d("NetworkUtils", response);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rsp != null) {
                rsp.h().close();
            }
        }
        return false;
    }

    /**
     * Compresses content in memory and sends it with Content-Encoding gzip.
     */
    public static boolean postGzip(String url, byte[] content) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOS = new GZIPOutputStream(output);
            gzipOS.write(content);
            // close finishes the gzip stream and writes its trailer. toByteArray must come after
            // it.
            gzipOS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bb requestBody = bb.a(aq.a("multipart/form-data"), output.toByteArray());
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ay request = new ba().a(url).a(requestBody).a("Content-Encoding", "gzip").c();

        bd rsp = null;
        try {
            rsp = execute(request);
            if (rsp.d()) {
                String response = rsp.h().f();
                if (config.debug) {
                    Log.d("NetworkUtils", response);
                }
                return true;
            } else {
                // The body of a response that is not d() is logged even when debug is off.
                Log.d("NetworkUtils", rsp.h().f());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rsp != null) {
                rsp.h().close();
            }
        }
        return false;
    }

    private static bd execute(ay request) throws IOException {
        return client.a(request).a();
    }

    /**
     * Returns the body text, or null on exception or when d() is false.
     */
    public static String postJson(String url, String json){
        String result = null;
        bb requestBody = bb.a(aq.a("application/json; charset=utf-8"), json);
        ay request = new ba().a(url).b("content-type","application/json;charset:utf-8").a(requestBody).c();

        bd rsp = null;
        try{
            rsp = execute(request);
            if(rsp.d()){
                result = rsp.h().f();
                if(config.debug){
                    Log.d("NetworkUtils", result);
                }
                return result;
            }
        } catch(IOException e){
            e.printStackTrace();
        } finally{
            if(rsp != null){
                rsp.h().close();
            }
        }
        return null;
    }

    /**
     * Cancels the first task whose request equals this one (same url and filePath) but leaves it
     * in the list. Returns true whether or not a match was found.
     */
    public static boolean remove(DownloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.filePath)) {
            return false;
        }
        lock.writeLock().lock();
        try {
            Iterator iter = requests.iterator();

            while (iter.hasNext()) {
                DownloadTask task = (DownloadTask)iter.next();
                if (task.request.equals(request)) {
                    task.cancel();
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
        // bytes=0- asks for the whole file, so only a range-capable server answers 206 instead of
        // 200.
        aj headers = new aj();
        headers.a("Range", "bytes=0-");

        ay request = new ba().a(url).b().a(headers.a()).c();
        boolean ret = false;

        try {
            // An exception counts as unsupported.
            ret = (execute(request).c() == HttpURLConnection.HTTP_PARTIAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static void init() {
        // Created once. Later setConfig calls keep it and only build a new client.
        if (cache == null) {
            cache = new b.d(IdStore.getCacheDir(config.context, "okhttp_cache"), cacheSize);
        }

        client = new at().a(cache)
                .a(new LoggingInterceptor()).a(15L, TimeUnit.SECONDS)
                .b(15L, TimeUnit.SECONDS)
                .c(15L, TimeUnit.SECONDS)
                .a();
    }
}
