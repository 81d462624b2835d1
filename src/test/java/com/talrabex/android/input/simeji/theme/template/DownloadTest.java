/*
 * Runs MainActivity against StoreServer to check downloading a pack's APK through DownloadDialog
 * and handing it to the installer. It also checks the failure on a missing file, and resuming or
 * cancelling a download saved in preferences. setUp clears DownloadManager's static instance by
 * reflection and deletes the pack's APK, so each test starts with neither. Downloads finish off
 * the main thread, so the tests poll with StickerListTest.await, which idles the looper between
 * checks. saveUnfinished writes the partial file and its metadata before the activity is built,
 * since the dialog offering to resume appears during setup.
 */
package com.talrabex.android.input.simeji.theme.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;
import com.talrabex.android.input.simeji.theme.util.PreferencesHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import okio.Okio;
import stubs.store.StoreServer;

/**
 * A pack downloaded from the store stand-in through the dialogs of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Server path of the Campus Cats APK; it is joined to store.url() both for the saved download
     * URL and for fetching the expected bytes.
     */
    private final String apkUrl = "/apk/" + StickerListTest.CATS + ".apk";
    /**
     * Kept so absolute URLs to the running server can be built with url().
     */
    private StoreServer store;

    @Before
    public void setUp() throws Exception {
        store = StoreServer.start();
        // DownloadManager reads the saved download once, when it is made.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Files outlive a test here; a new install has none.
        new File(app.getExternalFilesDir(null), StickerListTest.CATS + ".apk").delete();
    }

    private static Dialog latest() {
        // Returns the dialog shown most recently, so after each click it points at whichever
        // dialog that click opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks Download in the open DownloadDialog and waits for it to reach 100 %. */
    private Intent downloadToInstaller() {
        // Progress is polled because the download runs off the main thread; await idles the
        // looper, so progress updates posted to it get applied.
        latest().findViewById(R.id.action_download).performClick();
        ProgressBar bar = latest().findViewById(R.id.progressBar);
        StickerListTest.await(() -> bar.getProgress() == 100);
        Intent intent;
        // Other activities may have been recorded before the installer, so recorded intents are
        // drained until an ACTION_VIEW one appears or none are left.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        assertNotNull(intent);
        // The installer intent is recognised by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    private byte[] storeApk() throws Exception {
        // Fetches the same APK straight from the server, as the reference bytes to compare
        // against.
        return Okio.buffer(Okio.source(new URL(store.url() + apkUrl).openStream())).readByteArray();
    }

    @Test
    public void tappingAnUninstalledPackDownloadsItAndStartsTheInstaller() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits until the first page holds 5 items. Item 1 is the Campus Cats pack, which is not
        // installed, so tapping its cell opens DownloadDialog.
        StickerListBase stickers = StickerListTest.loaded(activity, 0, 5);
        StickerListTest.cell(stickers, 1, StickerListTest.ITEMS).performClick();
        assertTrue(latest() instanceof DownloadDialog);
        assertEquals("Campus Cats", ((TextView) latest().findViewById(R.id.apk_name)).getText().toString());

        Intent intent = downloadToInstaller();
        // The installer is given a URI whose path is the saved APK file.
        File file = new File(intent.getData().getPath());
        assertEquals(StickerListTest.CATS + ".apk", file.getName());
        assertArrayEquals(storeApk(), Files.readAllBytes(file.toPath()));
        // After a complete download, the manager's saved info is expected to have status 2.
        assertEquals(2, DownloadManager.getInstance().getDownloadInfo().status);

        // Done: close now closes the dialog, and the file that the installer reads stays.
        Dialog done = latest();
        done.findViewById(R.id.action_close).performClick();
        assertFalse(done.isShowing());
        assertTrue(file.exists());
    }

    @Test
    public void aMissingApkToastsTheFailureAndEnablesTheButtonAgain() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StickerListBase stickers = StickerListTest.loaded(activity, 0, 5);
        // A copy: the items are shared with the first page that the sources keep.
        JSONObject item = new JSONObject(stickers.getData().getJSONObject(1).toString());
        // Pointing item 1 at a path the server does not serve makes the download fail.
        stickers.getData().put(1, item.put("apk", store.url() + "/apk/missing.apk"));
        StickerListTest.cell(stickers, 1, StickerListTest.ITEMS).performClick();
        latest().findViewById(R.id.action_download).performClick();
        // The button is made unclickable while a download runs, so a second tap cannot start
        // another one.
        assertFalse(latest().findViewById(R.id.action_download).isClickable());

        String failed = activity.getString(R.string.apk_download_fail);
        // The failure is reported asynchronously; once the toast appears, the button must be
        // clickable again.
        StickerListTest.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(latest().findViewById(R.id.action_download).isClickable());
    }

    /** Saves an unfinished download of the pack whose file holds 50 bytes of 'x'. */
    private File saveUnfinished() throws Exception {
        // Same directory and name as the real download target, so a resume writes into this file.
        File file = new File(app.getExternalFilesDir(null), StickerListTest.CATS + ".apk");
        byte[] part = new byte[50];
        Arrays.fill(part, (byte) 'x');
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(part);
        }
        // Metadata uses the keys the manager reads, with status 0. The URL points at the real APK,
        // so a resume can fetch the remaining bytes.
        JSONObject meta = new JSONObject().put("dm_key_app_name", "Campus Cats")
                .put("dm_key_name", "Campus Cats").put("dm_key_download_url", store.url() + apkUrl)
                .put("dm_key_local_path", file.getPath()).put("dm_key_package_name", StickerListTest.CATS)
                .put("dm_key_status", 0);
        // Stored under the preferences key that the newly built DownloadManager loads from.
        PreferencesHelper.putString(app, "sp_key_dm_meta_data", meta.toString());
        return file;
    }

    @Test
    public void anUnfinishedDownloadReopensAndResumesFromItsPartialFile() throws Exception {
        File file = saveUnfinished();
        // Building the activity finds the saved download and shows ResumeDownloadDialog.
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(latest() instanceof ResumeDownloadDialog);
        String text = ((TextView) latest().findViewById(R.id.resume_text)).getText().toString();
        // The resume message must name the pack and must not contain a literal XXX.
        assertTrue(text, text.contains("Campus Cats") && !text.contains("XXX"));

        latest().findViewById(R.id.resume).performClick();
        assertTrue(latest() instanceof DownloadDialog);
        downloadToInstaller();
        // Only the missing bytes were fetched (Range): the first 50 stay as they were.
        byte[] apk = storeApk();
        byte[] got = Files.readAllBytes(file.toPath());
        // A length equal to the full APK, with the first 50 bytes kept, shows that the server's
        // remaining bytes were appended after the existing ones rather than written over them.
        assertEquals(apk.length, got.length);
        // Index 49 is the last of the 50 'x' bytes that saveUnfinished wrote.
        assertEquals('x', got[49]);
        assertArrayEquals(Arrays.copyOfRange(apk, 50, apk.length), Arrays.copyOfRange(got, 50, got.length));
    }

    @Test
    public void cancelResetsTheUnfinishedDownload() throws Exception {
        File file = saveUnfinished();
        Robolectric.setupActivity(MainActivity.class);
        Dialog resume = latest();
        // Cancel closes the dialog and clears the manager's state, the partial file, and the saved
        // metadata.
        resume.findViewById(R.id.cancel).performClick();
        assertFalse(resume.isShowing());
        assertFalse(DownloadManager.getInstance().isIncomplete());
        assertFalse(file.exists());
        // The key is left holding an empty string rather than being removed, so the null default
        // is not returned.
        assertEquals("", PreferencesHelper.getString(app, "sp_key_dm_meta_data", null));
    }
}
