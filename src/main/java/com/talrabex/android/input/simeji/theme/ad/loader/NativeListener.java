/*
 * Mirror of InterstitialListener for FacebookNativeLoader, forwarding load, error, impression,
 * click and fill callbacks to the owner's current listener and reporting stats. Inside
 * CompositeAdLoader the owner's scene is CLICK_ACTIVE, which resolveScene leaves unchanged.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import com.talrabex.android.input.simeji.theme.ad.AdData;
import com.talrabex.android.input.simeji.theme.ad.AdEvent;
import com.talrabex.android.input.simeji.theme.ad.AdSceneResolver;
import com.talrabex.android.input.simeji.theme.ad.AdType;
import com.talrabex.android.input.simeji.theme.ad.StatsReporter;
import com.facebook.ads.s;

class NativeListener implements s {
    final FacebookNativeLoader owner;

    NativeListener(FacebookNativeLoader owner) {
        this.owner = owner;
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded(ad);
        }
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b_2 adError) {
        // Reported whether or not a listener is set, so for a CLICK_ACTIVE owner every error logs
        // 300123.
        StatsReporter.report(owner.context, AdEvent.ERROR, owner.scene);

        if (owner.adListener != null) {
            owner.adListener.onAdFailed(adError);
        }

        StatsReporter.logError("Error -- " + adError.b());
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        if (owner.adListener != null) {
            owner.adListener.onAdImpressed(ad);
        }
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
        if (owner.adListener != null) {
            // For a CLICK_ACTIVE owner this logs 300122; no stat is sent once the listener has
            // been reset.
            StatsReporter.report(owner.context, AdEvent.CLICK, AdSceneResolver.resolveScene(owner.scene));

            owner.adListener.onAdClicked(ad);
        }
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {
        if (owner.adListener == null) {
            return;
        }

        if (ad != owner.nativeAd) {
            return;
        }

        AdData adData = new AdData();
        adData.isNative = true;
        adData.adType = AdType.FACEBOOK_NATIVE;
        adData.adScene = owner.scene;
        adData.adData = ad;

        StatsReporter.report(owner.context, AdEvent.FILL, owner.scene);
        owner.adListener.onAdFilled(adData);
    }
}
