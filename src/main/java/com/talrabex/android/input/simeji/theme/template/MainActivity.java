/*
 * Shows the main screen: a header, a tab strip and a pager of list panels whose set depends on
 * ThemeConfig.keyboardVersion and the Japanese flag, and acts as the callback for every one of
 * them. A selected item opens a download dialog. applyPack either hands a bundle built by
 * buildThemeBundle to the keyboard or opens an install or update popup. ThemeLauncher then reports
 * back through onLaunch, onFinished and handleApplyResult, which drive the applying dialog. The
 * dialog fields, pendingAdShown and wallpaperPending are state shared across these callbacks.
 * onStart registers the receiver and layout listener and may reopen an interrupted download, and
 * onStop undoes that and closes every dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.App;
import com.talrabex.android.input.simeji.theme.util.PreferencesHelper;
import com.talrabex.android.input.simeji.theme.util.ThemeConfig;
import com.talrabex.android.input.simeji.theme.util.LaunchCallback;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.ResourceUtils;
import com.talrabex.android.input.simeji.theme.util.ThemeLauncher;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.controller.SplashAdController;
import com.talrabex.android.input.simeji.theme.components.ExtApkNestedScrollView;
import com.talrabex.android.input.simeji.theme.components.MainHeaderView;
import com.talrabex.android.input.simeji.theme.components.NestedViewPager;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;
import com.talrabex.android.input.simeji.theme.components.ThemePagerAdapter;
import com.talrabex.android.input.simeji.theme.widget.ClickThrottle;
import com.talrabex.android.input.simeji.theme.widget.ViewPagerTabs;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnLayoutChangeListener,
        LaunchCallback, OnResumeListener, OnItemSelectListener, OnApplyResultListener,OnPackActionListener {

    /**
     * Created with this activity and attached to scrollView in onCreate.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = new TabScrollListener(this);
    private MainHeaderView mainHeaderView;
    private InterPopupDialog interPopup;
    private ApplyingDialog applyingDialog;
    /**
     * Package-private, like viewPager, pagerAdapter and viewPagerHeight, so other classes in this
     * package can reach it directly.
     */
    ShareDialog shareDialog;
    private InstallPopupDialog installPopup;
    private ExtApkNestedScrollView scrollView;
    private ViewPagerTabs tabs;
    NestedViewPager viewPager;
    ThemePagerAdapter pagerAdapter;
    private ResumeDownloadDialog resumeDialog;
    int viewPagerHeight;
    private int screenHeight;
    /**
     * pendingAdShown is set in onFinished and cleared in dismissDialogs. wallpaperPending is set
     * when applyWallpaper has to ask for storage permission and is read in
     * onRequestPermissionsResult.
     */
    private boolean pendingAdShown, wallpaperPending;
    private DownloadDialog downloadDialog;
    private View rootView;

    /**
     * Also stores the result in viewPagerHeight. The Japanese layout does not subtract the tab
     * strip. For example, a 1920 px screen with tab_scroll_height 200 px and a 120 px strip gives
     * 1600, or 1720 in Japanese.
     */
    private int computeViewPagerHeight(int screenHeight, ViewPagerTabs tabs) {
        if(ThemeConfig.isJapanese){
            viewPagerHeight = screenHeight - (int) getResources().getDimension(R.dimen.tab_scroll_height);
        }else{
            viewPagerHeight = screenHeight - tabs.getLayoutParams().height - (int) getResources().getDimension(R.dimen.tab_scroll_height);
        }
        return viewPagerHeight;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this activity, and
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance by clearing the activities above it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Null or empty messages are dropped, and the application context is used so the toast does
     * not depend on this activity.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Fills both lists in step, so index i of titleList labels panel i. Version 0 gives Themes
     * and, outside Japanese, Stickers. Version 1 gives Stickers then Themes. Version 2 gives
     * Emojis, Themes and Stickers. Any other version throws. onCreate hides the strip when only
     * one title results.
     */
    private void setupTabs(List fragList, List<String> titleList) {
        switch (ThemeConfig.keyboardVersion) {
            case 0:
                fragList.add(new SingleTagList(this, this, this));
                titleList.add("Themes");
                if (!ThemeConfig.isJapanese) {
                    fragList.add(new RecentTagList(this, this, this));
                    titleList.add("Stickers");
                }
                break;
            case 1:
                fragList.add(new RecentTagList(this, this, this));
                fragList.add(new SingleTagList(this, this, this));
                titleList.add("Stickers");
                titleList.add("Themes");
                break;
            case 2:
            	fragList.add(new ItemListPanel(this, this, this));
                titleList.add("Emojis");
                fragList.add(new SingleTagList(this, this, this));
                titleList.add("Themes");
                fragList.add(new RecentTagList(this, this, this));
                titleList.add("Stickers");
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Package type 1 gives a sticker bundle and type 2 an emoji bundle. Every other value,
     * including 0, falls into the default branch, which copies theme_name, theme_id, theme_version
     * and theme_key from the manifest metadata, plus the key-top colour in Japanese.
     */
    public static Bundle buildThemeBundle(Context context) {
        Bundle result = new Bundle();
        switch (PackageUtils.getPackageType(context)) {
            default:
                result.putString("type", "theme");
                String themeName = PackageUtils.getMetaDataString(context, "theme_name");
                result.putString("theme_extpackage", context.getPackageName());
                result.putString("theme_name", themeName);
                result.putString("theme_id", PackageUtils.getMetaDataString(context, "theme_id"));
                result.putInt("theme_version", PackageUtils.getMetaDataInt(context, "theme_version"));
                result.putString("theme_key", PackageUtils.getMetaDataString(context, "theme_key"));
                if (ThemeConfig.isJapanese) {
                    result.putInt("BUNDLE_KEY_PREVIEW_KEYTOP_COLOR", context.getResources().getColor(R.color.keyboard_text_color));
                }
                break;
            case 1:
                result.putString("type", "sticker");
                result.putString("sticker_extpackage", context.getPackageName());
                break;
            case 2:
                result.putString("type", "emoji");
                result.putString("emoji_extpackage", context.getPackageName());
                break;
        }
        return result;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks with request
     * code 100 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission() {
        boolean ret = true;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            ret = false;
        }
        return ret;
    }

    /**
     * The applying dialog is kept while pendingAdShown is set, i.e. when a pending ad was shown on
     * top of it. The download dialogs are nulled so that onResumeChosen and onStart start from a
     * clean state.
     */
    private void dismissDialogs() {
        if (applyingDialog != null
                && applyingDialog.isShowing() && !pendingAdShown) {
            applyingDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (installPopup != null && installPopup.isShowing()) {
            installPopup.dismiss();
        }
        if (interPopup != null && interPopup.isShowing()) {
            interPopup.dismiss();
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (resumeDialog != null && resumeDialog.isShowing()) {
            resumeDialog.dismiss();
        }
        downloadDialog = null;
        resumeDialog = null;
        pendingAdShown = false;
    }

    /**
     * code and arg are passed unchanged to InterPopupDialog. An unknown package type leaves the
     * label empty.
     */
    @Override
    public void onLaunch(int code, String arg) {
    	String type = "";
        switch (PackageUtils.getPackageType(this)) {
        case 0:
        	type = "theme";
            break;
        case 1:
        	type = "sticker";
            break;
        case 2:
        	type = "Emoji style";
            break;
    	}
        interPopup  = new InterPopupDialog(this,
        		type, code, arg);
        interPopup.show();
        ShareStatistics.logEvent(100008);
    }

    /**
     * Acts only when the target keyboard is both the default and enabled, otherwise it logs "no".
     * A non-empty "result" extra is shown as a toast and closes the dialog. Without one, the
     * applying dialog shows its result using the sticker package's context, and the selected tab's
     * list is told the new sticker package.
     */
    @Override
    public void handleApplyResult(Intent i) {
        if (PackageUtils.isDefaultInputMethod(getApplicationContext(), ThemeLauncher.getTargetPackage())
                && PackageUtils.isInputMethodEnabled(getApplicationContext(), ThemeLauncher.getTargetPackage())) {
            String result = null;
            if (i != null) {
                Bundle bundle = i.getExtras();
                if (bundle != null) {
                    result = bundle.getString("result", null);
                }
            }

            if (!TextUtils.isEmpty(result)) {
                showToast(result);
                applyingDialog.dismiss();
            } else {
                if (applyingDialog != null) {
                    if (!applyingDialog.isShowing()) {
                        applyingDialog.show();
                    }
                    try {
                        // Throws NameNotFoundException when stickerPackage is not installed. The
                        // trace is printed and no result is shown, but the list below is still
                        // updated.
                        Context ctx = createPackageContext(StickerListBase.stickerPackage, CONTEXT_IGNORE_SECURITY);
                        applyingDialog.showResult(ctx, true);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(StickerListBase.stickerPackage)) {
                    StickerListBase list = pagerAdapter.getListAt(tabs.getSelection());
                    if (list != null) {
                        list.setStickerPackage(StickerListBase.stickerPackage);
                    }
                }
            }
            
            ShareStatistics.logEvent(200002, "yes");
        } else {
            ShareStatistics.logEvent(200002, "no");
        }
    }

    @Override
    public void onItemSelected(DownloadInfo info) {
        // Kept in a field so dismissDialogs can close it on stop.
        downloadDialog = new DownloadDialog(this, info);
        downloadDialog.show();
    }

    /**
     * Clicks inside the throttle window are ignored. If the keyboard is preinstalled and needs no
     * update, the bundle goes straight to keyboardPackage in Japanese when it is not the default
     * keyboard, and to ThemeLauncher otherwise. Otherwise Japanese gets the install popup, and
     * other builds get InterPopupDialog with code 3 when an update is needed or code 1 when it is
     * missing.
     */
    @Override
    public void applyPack(Context ctx) {
        if (!ClickThrottle.isThrottled()) {
			ShareStatistics.logEvent(100006);
			String msg = "";
			switch (PackageUtils.getPackageType(ctx)) {
			case 0:
				msg = "theme";
				break;
			case 1:
				msg = "sticker";
				break;
			case 2:
				msg = "Emoji style";
				break;
			}
			if (PackageUtils.hasPreInstalledPackage(ctx)
					&& !PackageUtils.isKeyboardUpdateNeeded(ctx)) {
				if (ThemeConfig.isJapanese
						&& !PackageUtils.isDefaultKeyboard(ctx)) {
					ShareStatistics.logEvent(100007);
					PackageUtils.launchPackage(ctx, buildThemeBundle(ctx),
							ThemeConfig.keyboardPackage);
				} else {
					ThemeLauncher.launch(ctx, buildThemeBundle(ctx));
				}
			} else {// show popup
				String msg1 = ctx.getResources().getString(R.string.app_name);
				if (ThemeConfig.isJapanese) {
					installPopup = new InstallPopupDialog(this, R.drawable.install_popup_window_img_ja, msg1);
					installPopup.show();
					ShareStatistics.logEvent(100002);
				}  else {
					if (PackageUtils.isKeyboardUpdateNeeded(ctx)) {
						ShareStatistics.logEvent(100009);
						interPopup = new InterPopupDialog(this, msg,
								3, ThemeConfig.keyboardPackage);
						interPopup.show();
					} else {
						ShareStatistics.logEvent(100002);
						interPopup = new InterPopupDialog(this, msg,
								1, ThemeConfig.keyboardPackage);
						interPopup.show();
					}
				}

			}
        }
    }
    
    /**
     * Does nothing if no resume dialog is open. On resume, the new dialog is set as the download
     * listener before resumeDownload, so it receives progress from the first event. Declining
     * resets the download state.
     */
    @Override
    public void onResumeChosen(boolean resume) {
        if (resumeDialog != null) {
            resumeDialog.dismiss();
            if (resume) {
                downloadDialog = new DownloadDialog(this, DownloadManager.getInstance().getDownloadInfo());
                DownloadManager.getInstance().setListener(downloadDialog);
                DownloadManager.getInstance().resumeDownload();
                downloadDialog.show();
            } else {
                DownloadManager.getInstance().reset();
            }
        }
    }
    
    @Override
    public void onFinished() {
        // pendingAdShown records whether a pending ad was actually shown. dismissDialogs then
        // leaves the applying dialog up.
        applyingDialog = new ApplyingDialog(this);
        applyingDialog.show();
        applyingDialog.showApplying();
        ShareStatistics.logEvent(100003);
        SplashAdController controller = SplashAdController.getInstance(this);
        pendingAdShown = controller.showPendingAd();
        // Requests a SPLASH_RESUME ad right after the pending one is shown.
        controller.loadAd(AdScene.SPLASH_RESUME);
    }

    @Override
    public void applyWallpaper(Context ctx) {
    	ShareStatistics.logEvent(100015);
        int resId = ResourceUtils.getDrawableId(this, "skin_wallpaper");
        if (resId == ResourceUtils.defaultDrawableId) {
            Log.e(getPackageName(), "No such name of drawable : skin_wallpaper");
            Toast.makeText(this, "This theme is no supported for wallpaper.",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!requestStoragePermission()) {
                wallpaperPending = true;
                return;
            }
            Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("mimeType", "image/*");
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, null, null);
            // insertImage returns null when the insert fails. The single retry runs after
            // ensureCameraDir; when it fails too, nothing is opened.
            if (TextUtils.isEmpty(path)) {
                PackageUtils.ensureCameraDir();
                path = MediaStore.Images.Media.insertImage(getContentResolver(), b, null, null);
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            intent.setData(Uri.parse(path));
            startActivityForResult(intent, 200);
            
        }
    }
    
    /**
     * Only request code 200, the wallpaper chooser, is logged, whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                ShareStatistics.logEvent(200010);
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        SplashAdController controller = SplashAdController.getInstance(getApplicationContext());
        if (SplashAdController.isEnabled() && controller.canShowSplash()) {
            SplashAdController.splashBlocked = true;
            controller.showPendingAd();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.activity_main_design, null);
        setContentView(rootView);
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout)rootView.findViewById(R.id.toolbarCollapse);
        ctl.setTitle("");
        mainHeaderView = (MainHeaderView) rootView.findViewById(R.id.header_view);
        mainHeaderView.setOnClickMainHeaderViewListener(this);
        tabs = (ViewPagerTabs) rootView.findViewById(R.id.view_pager_tabs);
        viewPager = (NestedViewPager) rootView.findViewById(R.id.tab_view_pager);
        scrollView = (ExtApkNestedScrollView) rootView.findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener(scrollListener);
        List fragList = new ArrayList();
        List<String> titleList = new ArrayList<String>();
        setupTabs(fragList, titleList);
        pagerAdapter = new ThemePagerAdapter(getApplicationContext(),
                fragList, titleList);
        // The strip is bound to the pager and adapter before the pager gets its adapter, and tab 0
        // is highlighted to match the pager's starting page.
        tabs.setViewPager(viewPager, pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        tabs.highlightTab(0);
        // With one or zero panels there is nothing to switch, so the strip is removed from layout.
        if(titleList == null || titleList.size()<=1){
        	tabs.setVisibility(View.GONE);
        }
        // Stored for onLayoutChange, which compares layout growth against a third of this height.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Lets the pager fill the screen below the collapsed header even when a panel has little
        // content.
        viewPager.setMinHeight(computeViewPagerHeight(screenHeight, tabs));
        if (!ThemeConfig.isJapanese) {
            rootView.findViewById(R.id.share).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.share).setOnClickListener(new OpenDialogClickListener(this));
        }
        // The result is ignored here. Because wallpaperPending is still false, the permission
        // callback only shows a toast on denial.
        requestStoragePermission();
        // Registers this activity to receive onLaunch and onFinished from ThemeLauncher.
        ThemeLauncher.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SplashAdController controller = SplashAdController.getInstance(getApplicationContext());
        controller.release();
    }

    @Override
    public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (ob != 0 && b != 0 && b - ob > screenHeight / 3 && applyingDialog != null && applyingDialog.isShowing()) {
            applyingDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferencesHelper.markFirstStartDone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getText(R.string.permission_external_storage_denied), Toast.LENGTH_LONG).show();
                } else if (wallpaperPending) {
                    applyWallpaper(this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashAdController controller = SplashAdController.getInstance(getApplicationContext());
        if (SplashAdController.isEnabled() && controller.shouldShowSplash() && !PreferencesHelper.isFirstStart()) {
            controller.showPendingAd();
            controller.loadAd(AdScene.SPLASH_RESUME);
        }
        if (pagerAdapter != null && tabs != null) {
            StickerListBase list = pagerAdapter.getListAt(tabs.getSelection());
            if (list != null) {
                list.resume();
            }
        }
        ThemeLauncher.init(App.instance);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShareStatistics.start();
        ThemeBroadcastReceiver.register(this);
        // Paired with the removal in onStop, so layout changes are watched only while the activity
        // is started.
        rootView.addOnLayoutChangeListener(this);
        // An interrupted download reopens a resume dialog. Its answer comes back through
        // onResumeChosen.
        if (DownloadManager.getInstance().isIncomplete()) {
            resumeDialog = new ResumeDownloadDialog(this, this, DownloadManager.getInstance().getDownloadInfo());
            resumeDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThemeBroadcastReceiver.unregister();
        dismissDialogs();
        ShareStatistics.stop();
        ShareStatistics.flush(this, true);
        rootView.removeOnLayoutChangeListener(this);
    }
}
