/*
 * Shows the splash screen for a fixed time while ads and sticker data load, then opens
 * MainActivity. onCreate picks the description text from ThemeConfig.keyboardVersion and the
 * Japanese flag, and onStart posts a timeout task and a progress task on a shared main-thread
 * handler. openMainActivity is gated by the static ready flag, so MainActivity is opened at most
 * once per onCreate. onStop removes all pending posts from the handler.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.controller.SplashAdController;
import com.talrabex.android.input.simeji.theme.util.ApiUrls;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;
import com.talrabex.android.input.simeji.theme.util.ThemeConfig;
import com.talrabex.android.input.simeji.theme.util.data.StickerLoadTask;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSourceDefault;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSourceSingle;
import com.baidu.lib.core.util.TaskExecutor;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {

    /**
     * Static and public, and bound to the main looper, so tasks posted from any thread run on the
     * UI thread. onStop clears every pending callback on it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    long delayMillis;
    ProgressBar progressBar;
    /**
     * Reset to true in each onCreate and cleared after the first successful open, so any later
     * call does nothing.
     */
    static boolean ready = true;

    /**
     * Takes a weak reference so queued tasks do not keep a finished splash alive. A collected
     * activity or a cleared ready flag makes the call a no-op. The controller's activity is
     * cleared after the launch.
     */
    public static void openMainActivity(WeakReference<SplashActivity> wActivity) {
        SplashActivity activity = wActivity.get();
        if (activity != null && ready) {
            MainActivity.start(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
            SplashAdController controller = SplashAdController.getInstance(activity);
            controller.clearActivity();
            ready = false;
        }
    }

    /**
     * Runs only when splash ads are enabled. splashBlocked is cleared here because
     * MainActivity.onBackPressed sets it, and the activity registered here is cleared in
     * openMainActivity.
     */
    private void initAdsAndTheme() {
        SplashAdController controller = SplashAdController.getInstance(getApplicationContext());
        if (SplashAdController.isEnabled()) {
            SplashAdController.splashBlocked = false;
            controller.setActivity(this);
            controller.loadAd(AdScene.SPLASH_START);
        } 
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        ready = true;
        initAdsAndTheme();
        TextView desc = (TextView)findViewById(R.id.desc_text);
        TextView bottom = (TextView)findViewById(R.id.bottom_text);
        // Any keyboardVersion other than 0, 1 or 2 throws in both branches.
        if(ThemeConfig.isJapanese){
            switch (ThemeConfig.keyboardVersion){
                case 0:
                    desc.setText(getResources().getString(R.string.splash_desc_text_ja));
                    break;
                case 1:
                    desc.setText(getResources().getString(R.string.splash_desc_text_ja_sticker));
                    break;
                case 2:
                    desc.setText(getResources().getString(R.string.splash_desc_text_ja_emoji));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            bottom.setText(R.string.splash_bottom_text_ja);
        } else {
            switch (ThemeConfig.keyboardVersion){
                case 0:
                    desc.setText(getResources().getString(R.string.splash_desc_text));
                    break;
                case 1:
                    desc.setText(getResources().getString(R.string.splash_desc_text_sticker));
                    break;
                case 2:
                    desc.setText(getResources().getString(R.string.splash_desc_text_emoji));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            bottom.setText(R.string.splash_bottom_text);
        }
        
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Progress is measured on a 0–100 scale.
        progressBar.setMax(100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with ShareStatistics.start in onResume, and flushed so events survive if the
        // process is killed.
        ShareStatistics.stop();
        ShareStatistics.flush(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareStatistics.start();
        ShareStatistics.logEvent(100001);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        StickerSourceSingle.load(getApplicationContext(), ApiUrls.recommendUrl);
        if (!ThemeConfig.isJapanese) {
            StickerSourceDefault.load(getApplicationContext());
        }
        
        // The timeout is 1500 ms, or 4000 ms when the fb_pid string resource is non-empty.
        long delays = 1500;
        if (!TextUtils.isEmpty(getResources().getString(R.string.fb_pid))) {
            delays = 4000;
        }
        mainHandler.postDelayed(new SplashTimeoutTask(this), delays);
        progressBar.setProgress(20);
        // Progress steps come every fifth of the timeout: 300 ms for 1500, or 800 ms for 4000. The
        // bar starts at 20 of 100.
        delayMillis = delays / 5;
        mainHandler.postDelayed(new SplashProgressTask(this), delayMillis);
        
        //set animation
        ImageView imageview = (ImageView)findViewById(R.id.splash_animation);
        Drawable drawable = imageview.getBackground();
        // The animation starts only when the view's background is an AnimationDrawable.
        if(drawable != null && drawable instanceof AnimationDrawable){
            AnimationDrawable frameAnimation = (AnimationDrawable)drawable;
            frameAnimation.start();
        }

        // Sticker data is loaded in the background only when it is not already loaded.
        if (!StickerLoadTask.isLoaded(getApplicationContext())) {
            TaskExecutor.getInstance().execute(new StickerLoadTask(StickerLoadTask.getSource(getApplicationContext())), true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every pending post, so neither the timeout nor the progress task fires after
        // stop. The next onStart posts them again.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
