package com.baidu.lib.core.network;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;

/**
 * Streams request.url into request.filePath on a TaskExecutor thread. A resumable request whose
 * file is partly there asks only for the missing bytes. Events reach the request's listener on the
 * main thread; the task leaves NetworkUtils.requests when it ends.
 */
final class DownloadTask implements Runnable {
    private static final int START = 0;
    private static final int PROGRESS = 1;
    private static final int PAUSE = 2;
    private static final int SUCCESS = 3;
    private static final int FAILURE = 4;

    final DownloadRequest request;
    private volatile boolean canceled;
    private volatile Call call;

    DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    /**
     * Marks the request as running again before the task is queued.
     */
    void prepare() {
        request.paused = false;
    }

    /**
     * Stops the transfer; the listener then gets onPause and the partial file stays for a resume.
     */
    void cancel() {
        canceled = true;
        request.paused = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    @Override
    public void run() {
        int result = FAILURE;
        try {
            notifyListener(START, 0);
            download();
            result = canceled ? PAUSE : SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            if (canceled) {
                result = PAUSE;
            }
        } finally {
            // Left before the last event, so the listener may add the request again at once.
            leaveList();
        }
        notifyListener(result, 0);
    }

    private void download() throws IOException {
        File file = new File(request.filePath);
        long offset = 0;
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.resumable && file.length() > 0 && NetworkUtils.isRangeSupported(request.url)) {
            offset = file.length();
            builder.header("Range", "bytes=" + offset + "-");
        }
        call = NetworkUtils.getClient().newCall(builder.build());
        if (canceled) {
            return;
        }
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url);
            }
            // A server that ignores the range sends the whole file again.
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                long done = offset;
                int reported = -1;
                int count;
                while (!canceled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    // 100 is sent once, after the file is closed.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != reported && percent < 100) {
                        reported = percent;
                        notifyListener(PROGRESS, percent);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        if (!canceled) {
            notifyListener(PROGRESS, 100);
        }
    }

    private void leaveList() {
        NetworkUtils.lock.writeLock().lock();
        try {
            Iterator<DownloadTask> iter = NetworkUtils.requests.iterator();
            while (iter.hasNext()) {
                if (iter.next() == this) {
                    iter.remove();
                    break;
                }
            }
        } finally {
            NetworkUtils.lock.writeLock().unlock();
        }
    }

    private void notifyListener(final int event, final double progress) {
        final DownloadListener listener = request.listenerRef == null
                ? null : request.listenerRef.get();
        if (listener == null) {
            return;
        }
        NetworkUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        listener.onStart(request);
                        break;
                    case PROGRESS:
                        listener.onProgress(request, progress);
                        break;
                    case PAUSE:
                        listener.onPause(request);
                        break;
                    case SUCCESS:
                        listener.onSuccess(request);
                        break;
                    default:
                        listener.onFailure(request);
                        break;
                }
            }
        });
    }

    /**
     * Equal when the requests are equal (same url and filePath), so add can refuse a duplicate.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof DownloadTask && request.equals(((DownloadTask) other).request);
    }

    @Override
    public int hashCode() {
        return (request.url + request.filePath).hashCode();
    }
}
