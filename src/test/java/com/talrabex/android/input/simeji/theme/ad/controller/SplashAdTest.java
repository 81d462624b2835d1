/*
 * Runs the splash interstitial flow through SplashActivity and MainActivity and checks which ad
 * event ids get counted. count reads the counts by flushing ShareStatistics and adding each
 * flushed batch to the static FLUSHED map, because a flush clears what it sends; tests therefore
 * compare totals taken before and after. setUp starts StoreServer and ShareStatistics, since
 * events count only while it is started. tearDown releases the controller singleton and clears
 * splashBlocked, so no pending ad or block carries into the next test.
 */
package com.talrabex.android.input.simeji.theme.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.a.a.b.f;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.template.MainActivity;
import com.talrabex.android.input.simeji.theme.template.SplashActivity;
import com.talrabex.android.input.simeji.theme.util.PreferencesHelper;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.store.StoreServer;

/**
 * The splash interstitial through SplashActivity, the stand-in SDK and MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * Running totals per event id for the whole process; AdStatsTest adds to the same map through
     * count.
     */
    private static final Map<String, Integer> FLUSHED = new HashMap<>();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Totals of ids 300107 to 300123 at the start of the first test, stored at index id minus
     * 300107.
     */
    private final int[] base = new int[17];

    @Before
    public void setUp() {
        StoreServer.start();
        ShareStatistics.start();
    }

    @After
    public void tearDown() {
        ShareStatistics.stop();
        SplashAdController.getInstance(app).release();
        SplashAdController.splashBlocked = false;
    }

    @Test
    public void splashFillOpensMainWhichShowsTheAdOnceOnResumeAndOnBack() {
        for (int id = 300107; id <= 300123; id++) {
            base[id - 300107] = count(id);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Idling runs the work posted to the main looper, which includes starting MainActivity.
        idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The start scene's request and fill ids and the CLICK_ACTIVE ones each rise by one, but
        // the start impression id 300109 does not, so nothing is shown before MainActivity.
        assertCounts(300107, 1, 300108, 1, 300119, 1, 300120, 1, 300109, 0);

        PreferencesHelper.markFirstStartDone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // onResume showed the splash ad and asked for the resume ad, which filled.
        assertCounts(300109, 1, 300112, 1, 300113, 1);

        main.onBackPressed();
        // Back sets splashBlocked and counts one SPLASH_EXIT impression, 300117, after which no ad
        // is left pending.
        assertTrue(SplashAdController.splashBlocked);
        assertCounts(300117, 1);
        assertFalse(SplashAdController.getInstance(app).showPendingAd());
    }

    @Test
    public void eachSceneReportsItsRequestFillAndImpressionIds() {
        SplashAdController controller = SplashAdController.getInstance(app);
        AdScene[] scenes = {AdScene.SPLASH_START, AdScene.SPLASH_RESUME, AdScene.SPLASH_EXIT, AdScene.CLICK_ACTIVE};
        // The columns are the request, fill and impression ids; SPLASH_RESUME and SPLASH_EXIT
        // share 300112 and 300113 and differ only in impression.
        int[][] ids = {{300107, 300108, 300109}, {300112, 300113, 300115}, {300112, 300113, 300117},
                {300119, 300120, 300121}};
        for (int i = 0; i < scenes.length; i++) {
            int req = count(ids[i][0]), fill = count(ids[i][1]), imp = count(ids[i][2]);
            // The native ad loads alongside as CLICK_ACTIVE.
            int n = scenes[i] == AdScene.CLICK_ACTIVE ? 2 : 1;
            controller.loadAd(scenes[i]);
            // The request is counted during loadAd itself, but the fill only after the looper
            // runs.
            assertEquals(req + n, count(ids[i][0]));
            idle();
            assertEquals(fill + n, count(ids[i][1]));
            // A pending ad is shown only once, so the second call finds none and the impression id
            // rises by exactly one.
            assertTrue(controller.showPendingAd());
            assertEquals(imp + 1, count(ids[i][2]));
            assertFalse(controller.showPendingAd());
        }
    }

    private void assertCounts(int... idAndCount) {
        for (int i = 0; i < idAndCount.length; i += 2) {
            int id = idAndCount[i];
            // E.g. the pair 300119, 1 checks that count(300119) minus base[12] equals 1.
            assertEquals("id " + id, idAndCount[i + 1], count(id) - base[id - 300107]);
        }
    }

    /** Flushes the counts through the analytics stand-in and returns the total for id so far. */
    public static int count(int id) {
        // lastBatch is cleared first, so a flush that has nothing to send leaves it null and an
        // old batch is not merged a second time.
        f.lastBatch = null;
        ShareStatistics.flush(RuntimeEnvironment.getApplication(), true);
        if (f.lastBatch != null) {
            for (Map.Entry<String, Integer> e : f.lastBatch.entrySet()) {
                FLUSHED.merge(e.getKey(), e.getValue(), Integer::sum);
            }
        }
        // Totals are keyed by the id's decimal text, the key ShareStatistics.logEvent(int) counts
        // under.
        return FLUSHED.getOrDefault(String.valueOf(id), 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
