/*
 * Runs NetworkUtils' plain requests and downloads against a MockWebServer that answers by path:
 * /missing gives 404, HEAD gives an empty 206, /apk serves a fixed 64 KiB body from the requested
 * offset, and anything else echoes the method. Download events reach one Recorder through the main
 * looper, so each wait idles that looper until the awaited event shows up. Each test gets a fresh
 * server in setUp, which tearDown shuts down.
 */
package com.baidu.lib.core.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrabex.android.input.simeji.theme.template.DownloadInfo;
import com.talrabex.android.input.simeji.theme.template.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

/**
 * NetworkUtils' calls against a local server, with the client App.onCreate set up.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    /**
     * The expected file content; each download test compares the written file with it byte for
     * byte.
     */
    private final byte[] apk = new byte[64 * 1024];
    /**
     * Range headers of /apk GET requests in arrival order, with null for a request that has none;
     * HEAD requests are answered before this branch and never recorded.
     */
    private final List<String> ranges = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() throws Exception {
        // A fixed seed makes the body the same on every run.
        new java.util.Random(1).nextBytes(apk);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if (request.getPath().startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                } else if (request.getMethod().equals("HEAD")) {
                    return new MockResponse().setResponseCode(206);
                } else if (request.getPath().startsWith("/apk")) {
                    ranges.add(range);
                    // The offset is the header's digits, e.g. "bytes=30720-" gives 30720 and a 206
                    // carrying the last 34816 of the 65536 bytes.
                    int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                    Buffer body = new Buffer().write(apk, from, apk.length - from);
                    // 2048 bytes every 20 ms spreads the 65536-byte body over 32 steps, about 640
                    // ms, which leaves time to pause a download midway.
                    return new MockResponse().setResponseCode(range == null ? 200 : 206).setBody(body)
                            .throttleBody(2048, 20, TimeUnit.MILLISECONDS);
                }
                return new MockResponse().setBody("echo " + request.getMethod());
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getAndPostsReachTheServer() throws Exception {
        assertEquals("echo GET", NetworkUtils.get(server.url("/a").toString()));
        assertNull(NetworkUtils.get(server.url("/missing").toString()));
        assertTrue(NetworkUtils.postText(server.url("/b").toString(), "hi"));
        assertTrue(NetworkUtils.postGzip(server.url("/c").toString(), "zipped".getBytes("UTF-8")));
        assertEquals("echo POST", NetworkUtils.postJson(server.url("/d").toString(), "{\"k\":1}"));

        // Requests come off the server in the order sent; the first two taken are the two GETs,
        // which are skipped to reach the POST bodies.
        server.takeRequest();
        server.takeRequest();
        assertEquals("hi", server.takeRequest().getBody().readUtf8());
        RecordedRequest gzip = server.takeRequest();
        assertEquals("gzip", gzip.getHeader("Content-Encoding"));
        // The body is inflated to check that the sent bytes unpack to the original text.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip.getBody().readByteArray()));
        assertEquals("zipped", Okio.buffer(Okio.source(in)).readUtf8());
        RecordedRequest json = server.takeRequest();
        assertEquals("{\"k\":1}", json.getBody().readUtf8());
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
    }

    @Test
    public void downloadRunsTo100RefusesADuplicateAndReportsAFailure() throws Exception {
        DownloadRequest request = request("/apk/1", false);
        assertTrue(NetworkUtils.add(request));
        // A second request for the same URL is refused while the first is still running.
        assertFalse(NetworkUtils.add(request("/apk/1", false)));
        waitFor("success");
        assertEquals(100, listener.progress, 0);
        assertEquals("start", listener.events.get(0));
        assertArrayEquals(apk, Files.readAllBytes(new File(request.filePath).toPath()));
        // A finished download leaves no entry in NetworkUtils.requests, and the 404 case below
        // must leave none either.
        assertTrue(NetworkUtils.requests.isEmpty());

        assertTrue(NetworkUtils.add(request("/missing/2", false)));
        waitFor("failure");
        assertTrue(NetworkUtils.requests.isEmpty());
    }

    @Test
    public void removePausesAndAddResumesWithARange() throws Exception {
        DownloadRequest request = request("/apk/3", true);
        NetworkUtils.add(request);
        // Waiting for 10 percent makes sure part of the file is on disk before the pause.
        waitUntil(() -> listener.progress >= 10);
        NetworkUtils.remove(request);
        waitFor("pause");
        long partial = new File(request.filePath).length();
        assertTrue(partial > 0 && partial < apk.length);

        NetworkUtils.add(request("/apk/3", true));
        waitFor("success");
        // ranges.get(0) belongs to the first request, which had no header; the resumed request
        // asks from the saved length, e.g. bytes=20480- for a 20480-byte partial file.
        assertEquals("bytes=" + partial + "-", ranges.get(1));
        assertArrayEquals(apk, Files.readAllBytes(new File(request.filePath).toPath()));
    }

    @Test
    public void downloadManagerWritesTheApkThroughNetworkUtils() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        // Reset on entry and exit so the manager's shared state neither comes from nor leaks into
        // other tests.
        manager.reset();
        List<Double> progress = new ArrayList<>();
        manager.setListener(progress::add);
        DownloadInfo info = new DownloadInfo();
        info.downloadUrl = server.url("/apk/5").toString();
        // The helper is called only to get a file path under the app's files directory.
        info.localPath = request("/apk/5", true).filePath;
        info.packageName = "com.example.pack";
        manager.startDownload(info);
        // This listener gets bare percentages, so completion shows up as 100.0 in the list.
        waitUntil(() -> progress.contains(100.0));
        assertArrayEquals(apk, Files.readAllBytes(new File(info.localPath).toPath()));
        manager.reset();
    }

    private DownloadRequest request(String path, boolean resumable) {
        DownloadRequest request = new DownloadRequest(null, listener);
        request.url = server.url(path).toString();
        // The file path mirrors the URL path, e.g. "/apk/3" becomes files/dl/apk/3, so different
        // URLs write different files.
        request.filePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl" + path).getPath();
        request.resumable = resumable;
        return request;
    }

    private void waitFor(String event) throws InterruptedException {
        waitUntil(() -> listener.events.contains(event));
    }

    /** Runs the main looper, where the listener is called, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // After ten seconds the test fails with "timed out"; the 5 ms sleep lets the download
        // thread move on between looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Keeps event names in order and the last progress value, which starts at -1 so a run with no
     * progress call stays visible.
     */
    private static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        double progress = -1;

        public void onStart(DownloadRequest info) { events.add("start"); }
        public void onProgress(DownloadRequest info, double p) { progress = p; }
        public void onPause(DownloadRequest info) { events.add("pause"); }
        public void onSuccess(DownloadRequest info) { events.add("success"); }
        public void onFailure(DownloadRequest info) { events.add("failure"); }
    }
}
