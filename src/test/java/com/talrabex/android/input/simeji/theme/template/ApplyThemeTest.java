/*
 * Drives MainActivity under Robolectric to check what happens when the user applies the pack, sets
 * the wallpaper and shares. Each test may install a keyboard package through the shadow
 * PackageManager, then builds the activity with start() and taps header buttons through
 * tapHeader(). tapHeader sleeps past the click throttle, clicks, and then drains the main looper.
 * Results are read back from shadow state: the latest dialog, the broadcasts and started
 * activities recorded on the application, and the latest toast. These reads only see what the app
 * did once the looper has been idled.
 */
package com.talrabex.android.input.simeji.theme.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.GooglePlayLauncher;
import com.talrabex.android.input.simeji.theme.util.ThemeConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.store.StoreServer;

/**
 * Applying, its result, the wallpaper and sharing, through MainActivity's header and share
 * buttons. The keyboard and the store are other apps: the tests install or leave out the keyboard
 * package and read the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {
    /**
     * Component name in package/class form, with the class given relative to the keyboard package;
     * it is written into the default_input_method secure setting so the app sees that keyboard as
     * the selected one.
     */
    private static final String IME = ThemeConfig.keyboardPackage + "/.Ime";
    /**
     * The permission is given as a plain string; it is used both to grant the permission on the
     * shadow application and as the name in a faked permission result.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Robolectric's application for the current test; its shadow records started activities and
     * sent broadcasts, which the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start() and null until then, so helpers that read views must follow a start() call.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Started before every test so that the activity's network loads have a server to reach.
        StoreServer.start();
    }

    /**
     * Registers a keyboard package with the given versionCode in the shadow PackageManager: 50
     * makes it look outdated in one test, and 1000 makes it current in the others. With isDefault,
     * it also writes the secure setting and sets the InputMethodManager's enabled list to that one
     * keyboard, so both report it.
     */
    private void installKeyboard(int versionCode, boolean isDefault) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = ThemeConfig.keyboardPackage;
        pi.versionCode = versionCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
        if (isDefault) {
            Settings.Secure.putString(app.getContentResolver(), "default_input_method", IME);
            shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                    Collections.singletonList(new InputMethodInfo(pi.packageName, ".Ime", "Keyboard", null)));
        }
    }

    private void start() {
        // setup() runs create, start, resume and the first layout, so the header views exist when
        // tapHeader looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work the activity posts while starting, such as its storage permission request,
        // before the test inspects state.
        idle();
    }

    /**
     * ClickThrottle keeps one 1 s window of real time per process: each tap waits it out.
     */
    private void tapHeader(int id) {
        try {
            // Real time is slept because the throttle measures real time, not the paused looper
            // clock; 1001 ms keeps the gap strictly over the 1 s window, so the click is not
            // swallowed after an earlier tap.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task due now on the paused main looper, because clicks and broadcasts post
        // their effects instead of applying them at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity, taps Apply, and returns the InterPopupDialog that must then be showing
     * with the expected type field; the tests pass 1 when no keyboard is installed and 3 for an
     * outdated one.
     */
    private InterPopupDialog applyAndGetPopup(int type) {
        start();
        tapHeader(R.id.header_apply);
        // If Apply opened some other dialog, this cast throws ClassCastException, which fails the
        // test as well.
        InterPopupDialog popup = (InterPopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(type, popup.type);
        return popup;
    }

    /**
     * With a current keyboard set as the default, Apply goes on to the ApplyingDialog instead of a
     * popup.
     */
    private ApplyingDialog applyWithDefaultKeyboard() {
        installKeyboard(1000, true);
        start();
        tapHeader(R.id.header_apply);
        ApplyingDialog dialog = (ApplyingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void missingKeyboardOffersItInTheStore() {
        // There is no installKeyboard call here, so the package is absent and Apply shows popup
        // type 1.
        InterPopupDialog popup = applyAndGetPopup(1);
        popup.findViewById(R.id.action_install).performClick();
        // getNextStartedActivity consumes the intent the click recorded: a market details URI
        // carrying the keyboard package id.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + ThemeConfig.keyboardPackage, store.getDataString());
        // The install action also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void oldKeyboardAsksForUpdateOnTheWebPageWithoutStoreApp() {
        installKeyboard(50, false);
        InterPopupDialog popup = applyAndGetPopup(3);
        // No store app takes the market link; a browser takes the web page.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse(GooglePlayLauncher.WEB_URL + ThemeConfig.keyboardPackage);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        // This registers the browser for exactly this ACTION_VIEW intent on the web URI; under
        // checkActivities the market intent stays unresolvable, so it cannot start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        popup.findViewById(R.id.action_install).performClick();
        // The started activity must be the one whose data is the web page: WEB_URL followed by the
        // keyboard package.
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void defaultKeyboardGetsTheApplyBroadcastAndItsEmptyAnswerShowsTheResult() {
        ApplyingDialog dialog = applyWithDefaultKeyboard();
        // The loop keeps the last broadcast carrying the apply action and skips any others the app
        // sent; if none matches, apply stays null and the next line throws.
        Intent apply = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (ThemeConfig.applyThemeAction.equals(i.getAction())) {
                apply = i;
            }
        }
        // The theme data travels in a nested Bundle extra named bundle, with type sticker and this
        // app's package as sticker_extpackage.
        Bundle bundle = apply.getBundleExtra("bundle");
        assertEquals("sticker", bundle.getString("type"));
        assertEquals(app.getPackageName(), bundle.getString("sticker_extpackage"));

        // This is the keyboard's answer without a result extra. The dialog must stay open, switch
        // to its result layout, and the first page's list must tag this app's package.
        app.sendBroadcast(new Intent(ThemeBroadcastReceiver.ACTION_RESULT));
        // Receivers run on the main looper, so it must be drained before checking their effects.
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.preview_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_layout).getVisibility());
        assertTrue(activity.pagerAdapter.getListAt(0).hasTag(app.getPackageName()));

        // The result's share row shares the applied pack.
        dialog.findViewById(R.id.share_whatsapp).performClick();
        // The result's share button names one app package directly, and its text is the store web
        // URL of this app's package.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(GooglePlayLauncher.WEB_URL + app.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void answerWithResultTextToastsAndClosesTheDialog() {
        ApplyingDialog dialog = applyWithDefaultKeyboard();
        // With a result string, the dialog shows that string in a toast and closes, instead of
        // showing the result layout.
        app.sendBroadcast(new Intent(ThemeBroadcastReceiver.ACTION_RESULT).putExtra("result", "Not applied"));
        idle();
        assertEquals("Not applied", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * Answers the next permission request as the permission controller does.
     */
    private void answerPermission(ShadowActivity shadow, int result) {
        // Robolectric records requestPermissions as an activity started for result; this pops the
        // next one and checks that the activity used request code 100.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        // These are the two extras Activity reads when it turns this result into an
        // onRequestPermissionsResult call: one permission name and one grant result.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void wallpaperWaitsForTheStoragePermission() {
        // Starting the activity is enough to make a storage permission request, which is answered
        // before any tap.
        start();
        ShadowActivity shadow = shadowOf(activity);
        answerPermission(shadow, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.permission_external_storage_denied), ShadowToast.getTextOfLatestToast());

        // The permission is still missing, so the wallpaper tap asks for it again. Granting it on
        // the shadow application before answering makes later permission checks pass as well.
        tapHeader(R.id.header_wallpaper);
        shadowOf(app).grantPermissions(STORAGE);
        answerPermission(shadow, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult attach = shadow.getNextStartedActivityForResult();
        assertEquals(200, attach.requestCode);
        assertEquals("android.intent.action.ATTACH_DATA", attach.intent.getAction());
        assertEquals("image/*", attach.intent.getStringExtra("mimeType"));
        // The image inserted into the MediaStore.
        assertTrue(attach.intent.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void wallpaperThatTheMediaStoreRefusesOpensNothing() {
        // A media provider that keeps nothing: insertImage returns null, and so does its retry.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granted up front, so the wallpaper tap goes straight to inserting the image and no
        // permission request is recorded.
        shadowOf(app).grantPermissions(STORAGE);
        start();
        tapHeader(R.id.header_wallpaper);
        // With no image URI to attach, nothing at all is started for result; this includes the
        // startup permission request, since the permission is already held.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void eachShareButtonSendsToItsAppAndTheSystemOneOpensTheChooser() {
        start();
        // ids and packages are parallel arrays: index i pairs a share button with the package its
        // intent must name, and null marks the system share button.
        int[] ids = {R.id.share_fb, R.id.share_messenger, R.id.share_twitter, R.id.share_whatsapp,
                R.id.share_snapchat, R.id.share_ins, R.id.share_kik, R.id.share_skype_raider,
                R.id.share_skype_polaris, R.id.share_sys};
        String[] packages = {"com.facebook.katana", "com.facebook.orca", "com.twitter.android", "com.whatsapp",
                "com.snapchat.android", "com.instagram.android", "kik.android", "com.skype.raider",
                "com.skype.polaris", null};
        for (int i = 0; i < ids.length; i++) {
            // The share dialog is opened anew each round, because every button click closes it.
            activity.findViewById(R.id.share).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent sent = shadowOf(app).getNextStartedActivity();
            // The system button wraps the send intent in a chooser, so the inner EXTRA_INTENT is
            // the one checked, and it names no package.
            if (packages[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            // Every target gets the same text: the store web URL of this app's package.
            assertEquals(GooglePlayLauncher.WEB_URL + app.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
