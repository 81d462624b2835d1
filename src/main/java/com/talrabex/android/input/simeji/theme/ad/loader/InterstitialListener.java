/*
 * Forwards SDK callbacks for one FacebookInterstitialLoader to that loader's current AdListener,
 * adding stats for errors, clicks and fills. It reads owner.adListener at each callback, so a
 * reset on the loader stops forwarding without unregistering this object.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import com.talrabex.android.input.simeji.theme.ad.AdData;
import com.talrabex.android.input.simeji.theme.ad.AdEvent;
import com.talrabex.android.input.simeji.theme.ad.AdSceneResolver;
import com.talrabex.android.input.simeji.theme.ad.AdType;
import com.talrabex.android.input.simeji.theme.ad.StatsReporter;
import com.facebook.ads.s;

class InterstitialListener implements s {

    final FacebookInterstitialLoader owner;

    InterstitialListener(FacebookInterstitialLoader owner) {
        this.owner = owner;
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded(ad);
        }
    }

    /**
     * The ERROR stat is sent even when no listener is set; the error text then goes to the no-op
     * logError.
     */
    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b_2 adError) {
        StatsReporter.report(owner.context, AdEvent.ERROR, owner.scene);

        if (owner.adListener != null) {
            owner.adListener.onAdFailed(adError);
        }

        StatsReporter.logError("Error -- " + adError.b());
    }

    /**
     * No IMP stat is reported here; impressions only reach the listener.
     */
    @Override
    public void a(com.facebook.ads.a_2 ad) {
        if (owner.adListener != null) {
            owner.adListener.onAdImpressed(ad);
        }
    }

    /**
     * CLICK is reported only when a listener exists, and under the resolved scene. For example, a
     * SPLASH_RESUME loader clicked while splashBlocked is true logs 300118, not 300116.
     */
    @Override
    public void d(com.facebook.ads.a_2 ad) {
        if (owner.adListener != null) {
            StatsReporter.report(owner.context, AdEvent.CLICK, AdSceneResolver.resolveScene(owner.scene));

            owner.adListener.onAdClicked(ad);
        }
    }

    /**
     * A fill needs a listener and requires the ad to be the owner's current one. FILL is reported
     * under the unresolved scene before onAdFilled receives the AdData.
     */
    @Override
    public void c(com.facebook.ads.a_2 ad) {
        if (owner.adListener == null) {
            return;
        }

        if (ad != owner.interstitialAd) {
            return;
        }

        AdData adData = new AdData();
        adData.isNative = false;
        adData.adType = AdType.FACEBOOK_INTERSTITIAL;
        adData.adScene = owner.scene;

        adData.adData = ad;

        StatsReporter.report(owner.context, AdEvent.FILL, owner.scene);
        owner.adListener.onAdFilled(adData);
    }
}
