/*
 * Checks the click and error event ids each ad scene counts, and the two cases where a scene is
 * reported differently or sends nothing. Each test builds a FacebookInterstitialLoader for a
 * scene, wires it to the SplashAdController singleton and wraps it in an InterstitialListener that
 * the test calls directly. Totals come from SplashAdTest.count, so both test classes add to one
 * map and compare before and after values. ShareStatistics is started first because events count
 * only while it is on, and tearDown releases the controller and clears splashBlocked.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import static com.talrabex.android.input.simeji.theme.ad.controller.SplashAdTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.facebook.ads.b_2;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.controller.SplashAdController;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SDK clicks and errors drive InterstitialListener as the SDK would; the ids come from StatsReporter.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStatsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShareStatistics.start();
    }

    @After
    public void tearDown() {
        ShareStatistics.stop();
        SplashAdController.getInstance(app).release();
        SplashAdController.splashBlocked = false;
    }

    @Test
    public void clickAndErrorIdsPerScene() {
        AdScene[] scenes = {AdScene.SPLASH_START, AdScene.SPLASH_RESUME, AdScene.SPLASH_EXIT, AdScene.CLICK_ACTIVE};
        // The columns are click and error ids; SPLASH_RESUME and SPLASH_EXIT share the error id
        // 300114.
        int[][] ids = {{300110, 300111}, {300116, 300114}, {300118, 300114}, {300122, 300123}};
        for (int i = 0; i < scenes.length; i++) {
            InterstitialListener sdk = load(app, scenes[i]);
            // Totals are read before the two listener calls, so each check measures a rise of
            // exactly one.
            int click = count(ids[i][0]), error = count(ids[i][1]);
            sdk.d(sdk.owner.interstitialAd);
            sdk.a(sdk.owner.interstitialAd, new b_2("No fill"));
            assertEquals(click + 1, count(ids[i][0]));
            assertEquals(error + 1, count(ids[i][1]));
        }
    }

    @Test
    public void blockedSplashClickCountsAsExit() {
        InterstitialListener sdk = load(app, AdScene.SPLASH_START);
        SplashAdController.splashBlocked = true;
        // With splashBlocked set, a click on the start ad counts under 300118, the SPLASH_EXIT
        // click id, and not under 300110.
        int start = count(300110), exit = count(300118);
        sdk.d(sdk.owner.interstitialAd);
        assertEquals(start, count(300110));
        assertEquals(exit + 1, count(300118));
    }

    @Test
    public void testPlacementIdSendsNoRequest() {
        // Every string read through this context's resources comes back as "test", so the loader
        // sees "test" for any string resource it reads.
        Context testPid = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources r = super.getResources();
                return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return "test";
                    }
                };
            }
        };
        int req = count(300107);
        InterstitialListener sdk = load(testPid, AdScene.SPLASH_START);
        // With that value the loader creates no ad, and the request id 300107 does not rise.
        assertNull(sdk.owner.interstitialAd);
        assertEquals(req, count(300107));
    }

    private InterstitialListener load(Context context, AdScene scene) {
        FacebookInterstitialLoader loader = new FacebookInterstitialLoader(context, scene);
        loader.setAdListener(SplashAdController.getInstance(app));
        loader.load();
        // The listener is built around the loader, so the test can call it and reach the loader's
        // ad through owner.
        return new InterstitialListener(loader);
    }
}
