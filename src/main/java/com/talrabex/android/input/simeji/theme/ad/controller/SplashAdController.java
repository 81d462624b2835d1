/*
 * Drives the splash-screen ad flow as a process-wide singleton. loadAd builds a CompositeAdLoader
 * for a scene and routes its callbacks to a SplashAdListener. That listener stores an interstitial
 * in pendingAd, marks clicks and dismissals in clickedFlag and dismissedFlag, and can open the
 * main activity through activityRef. showPendingAd later plays the stored interstitial and reports
 * an IMP event, while shouldShowSplash consumes the flags one per call. The splash activity is
 * held through a weak reference that setActivity sets and that clearActivity drops, or that
 * onAdFilled drops once it finishes the activity.
 */
package com.talrabex.android.input.simeji.theme.ad.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrabex.android.input.simeji.theme.ad.AdData;
import com.talrabex.android.input.simeji.theme.ad.AdEvent;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.AdSceneResolver;
import com.talrabex.android.input.simeji.theme.ad.StatsReporter;
import com.talrabex.android.input.simeji.theme.ad.loader.AdListener;
import com.talrabex.android.input.simeji.theme.ad.loader.CompositeAdLoader;
import com.talrabex.android.input.simeji.theme.util.EventLogger;
import com.talrabex.android.input.simeji.theme.template.SplashActivity;
import com.facebook.ads.q;

import java.lang.ref.WeakReference;

public class SplashAdController extends AdBase implements AdListener {
    private static SplashAdController instance;

    WeakReference<SplashActivity> activityRef;
    boolean dismissedFlag = false;
    boolean clickedFlag = false;

    AdData pendingAd;
    AdScene trigger;
    private CompositeAdLoader currentLoader;
    private boolean busy = false;
    /**
     * Static and public, so it is shared by every instance and can be set without one;
     * canShowSplash reads it.
     */
    public static boolean splashBlocked = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    private SplashAdController(Context context) {
        super(context);
    }

    public static SplashAdController getInstance(Context context) {
        if (instance == null) {
            synchronized (SplashAdController.class) {
                if (instance == null) {
                    instance = new SplashAdController(context);
                }
            }
        }
        return instance;
    }


    public static boolean isEnabled() {
        return true;
    }

    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = null;
    }

    /**
     * Each call replaces currentLoader, so release only reaches the loader from the latest call;
     * nothing loads when the loader reports it is unavailable.
     */
    public void loadAd(AdScene trigger) {
        this.trigger = trigger;
        currentLoader = new CompositeAdLoader(context, trigger);
        if (currentLoader.isAvailable()) {
            currentLoader.setAdListener(new SplashAdListener(this));
            currentLoader.load();
        }
    }

    @Override
    public void onAdFilled(AdData adData) {
        // Proceeds only for non-native data whose payload is a q, and only while the splash
        // activity is still alive; the activity is finished and its reference dropped before the
        // ad's c() is called.
        if (busy || adData == null) return;

        if (adData.isNative || !(adData.adData instanceof q)) return;

        if (activityRef == null || activityRef.get() == null) return;

        activityRef.get().finish();
        activityRef = null;

        q ad = (q) adData.adData;
        ad.c();

        StatsReporter.report(context, AdEvent.IMP, AdSceneResolver.resolveScene(adData.adScene));

        onAdImpressed(adData);
    }

    @Override
    public void onAdClicked(Object ad) {
        if (ad instanceof AdData) {
            EventLogger.log("onclick");
        }
    }

    @Override
    public void onAdFailed(Object ad) {}

    @Override
    public void onAdImpressed(Object ad) {
        if (ad instanceof AdData) {
            EventLogger.log("onShow");
        }
    }

    public boolean canShowSplash() {
        return !splashBlocked;
    }

    @Override
    public void onAdDismissed(Object ad) {
        dismissedFlag = true;
    }

    /**
     * Returns true whenever an ad was pending and clears it either way, but only a non-native q
     * payload is played and reported; any other pending data is discarded.
     */
    public boolean showPendingAd() {
        if (pendingAd == null) return false;

        AdData adData = pendingAd;

        if (!adData.isNative && adData.adData instanceof q) {
            // should be interstitial ad
            q ad = ((q) adData.adData);
            ad.c();

            StatsReporter.report(context, AdEvent.IMP, AdSceneResolver.resolveScene(adData.adScene));

            onAdImpressed(adData);
        }
        pendingAd = null;
        return true;
    }

    /**
     * Consumes one flag per call, dismissal first: with both flags set, the first call clears
     * dismissedFlag and returns false, the second clears clickedFlag and returns false, and the
     * third returns true.
     */
    public boolean shouldShowSplash() {
        if (dismissedFlag) {
            dismissedFlag = false;
            return false;
        } else if (clickedFlag) {
            clickedFlag = false;
            return false;
        } else {
            return true;
        }
    }

    public void setActivity(SplashActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Clearing instance makes the next getInstance build a fresh controller; existing
     * SplashAdListener objects still point to this one.
     */
    public void release() {
        if (currentLoader != null) {
            currentLoader.release();
        }
        instance = null;
    }
}
