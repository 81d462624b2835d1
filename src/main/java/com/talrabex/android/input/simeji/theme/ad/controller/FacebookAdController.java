/*
 * Receives ad callbacks as a process-wide singleton and keeps the latest native ad it accepts.
 * SplashAdListener hands native results here through setPendingAd. onAdFilled accepts only native
 * data whose payload is a v, records it as pending, reports an IMP event for its resolved scene,
 * and then runs onAdImpressed. The click and impression callbacks only log a tag when given an
 * AdData, and dismissal sets a flag.
 */
package com.talrabex.android.input.simeji.theme.ad.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrabex.android.input.simeji.theme.ad.AdData;
import com.talrabex.android.input.simeji.theme.ad.AdEvent;
import com.talrabex.android.input.simeji.theme.ad.AdSceneResolver;
import com.talrabex.android.input.simeji.theme.ad.StatsReporter;
import com.talrabex.android.input.simeji.theme.ad.loader.AdListener;
import com.talrabex.android.input.simeji.theme.util.EventLogger;
import com.facebook.ads.v;

public class FacebookAdController extends AdBase implements AdListener {
    private static FacebookAdController instance;

    private boolean adDisabled = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdData pendingAd;
    private boolean adDismissed;

    private FacebookAdController(Context context) {
        super(context);
    }

    /**
     * Only the first call's context builds the instance; later contexts are ignored.
     */
    public static FacebookAdController getInstance(Context context) {
        if (instance == null) {
            synchronized (FacebookAdController.class) {
                if (instance == null) {
                    instance = new FacebookAdController(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onAdFilled(AdData adData) {
        if (adDisabled || adData == null) return;

        // Non-native data, or a payload of any other type, is dropped before any state changes or
        // stats are sent.
        if (!adData.isNative || !(adData.adData instanceof v)) return;

        pendingAd = adData;

        StatsReporter.report(context, AdEvent.IMP, AdSceneResolver.resolveScene(adData.adScene));

        // Runs the impression path itself, so a filled ad logs onShow right after its IMP report.
        onAdImpressed(adData);
    }

    @Override
    public void onAdFailed(Object ad) {}

    public void setPendingAd(AdData pendingAd) {
        this.pendingAd = pendingAd;
    }

    @Override
    public void onAdClicked(Object ad) {
        if (ad instanceof AdData) {
            EventLogger.log("onclick");
        }
    }

    @Override
    public void onAdImpressed(Object ad) {
        if (ad instanceof AdData) {
            EventLogger.log("onShow");
        }
    }

    @Override
    public void onAdDismissed(Object ad) {
        adDismissed = true;
    }
}
