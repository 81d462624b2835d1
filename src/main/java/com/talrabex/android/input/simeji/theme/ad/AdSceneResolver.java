/*
 * Rewrites any splash scene to SPLASH_EXIT while SplashAdController.splashBlocked is true; every
 * other scene, including CLICK_ACTIVE and NONE, is returned unchanged.
 */
package com.talrabex.android.input.simeji.theme.ad;

import com.talrabex.android.input.simeji.theme.ad.controller.SplashAdController;

public class AdSceneResolver {
    public static AdScene resolveScene(AdScene scene) {
        if (AdScene.SPLASH_START == scene || AdScene.SPLASH_RESUME == scene || AdScene.SPLASH_EXIT == scene) {
            return SplashAdController.splashBlocked ? AdScene.SPLASH_EXIT : scene;
        }

        return scene;
    }
}
