/*
 * Forwards a splash loader's callbacks into the fields of the SplashAdController it wraps.
 * Interstitial results become the controller's pending ad and, when a splash activity is
 * registered, open the main activity. Native results go to the FacebookAdController singleton.
 * Clicks and dismissals set the controller flags that shouldShowSplash reads.
 */
package com.talrabex.android.input.simeji.theme.ad.controller;

import com.talrabex.android.input.simeji.theme.ad.AdData;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.AdType;
import com.talrabex.android.input.simeji.theme.ad.loader.AdListener;
import com.talrabex.android.input.simeji.theme.template.SplashActivity;

class SplashAdListener implements AdListener {

    final SplashAdController controller;

    SplashAdListener(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdFilled(AdData adData) {
        if (adData.adType == AdType.FACEBOOK_INTERSTITIAL) {
            controller.pendingAd = adData;
            if (controller.activityRef != null) {
                SplashActivity.openMainActivity(controller.activityRef);
            }
        }
        if (adData.adType == AdType.FACEBOOK_NATIVE) {
            FacebookAdController.getInstance(controller.context).setPendingAd(adData);
        }
    }

    @Override
    public void onAdFailed(Object ad) {

    }

    @Override
    public void onAdClicked(Object ad) {
        // Clicks count only for the CLICK_ACTIVE scene given to loadAd; other scenes leave
        // clickedFlag untouched, so shouldShowSplash is unaffected by them.
        if (controller.trigger == AdScene.CLICK_ACTIVE) {
            controller.clickedFlag = true;
        }
    }

    @Override
    public void onAdImpressed(Object ad) {

    }

    @Override
    public void onAdDismissed(Object ad) {
        controller.dismissedFlag = true;
    }
}
