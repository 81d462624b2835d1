/*
 * Checks ShareStatistics: events are counted only between start() and stop(), and flush hands the
 * counts over, which the test reads from f.lastBatch. setUp stops counting and flushes anything
 * left from earlier tests, then clears lastBatch, so each test sees only its own batch.
 */
package com.talrabex.android.input.simeji.theme.util.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.baidu.a.a.b.f;
import com.talrabex.android.input.simeji.theme.template.SplashActivity;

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
 * Events counted between start and stop reach the analytics stand-in once on flush.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareStatisticsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StoreServer.start();
        // stop() followed by a forced flush empties counts left over from earlier tests; lastBatch
        // is cleared afterwards so that flush's batch is not seen.
        ShareStatistics.stop();
        ShareStatistics.flush(app, true);
        f.lastBatch = null;
    }

    @Test
    public void splashScreenEventIsFlushedOnPause() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause();
        // Pausing the splash screen flushes a batch in which id 100001 counts once.
        assertEquals(Integer.valueOf(1), f.lastBatch.get("100001"));
    }

    @Test
    public void countsPerIdAndValueAreHandedOverOnceAndCleared() {
        // Logged before start(), so it is not counted.
        ShareStatistics.logEvent(100006);
        ShareStatistics.start();
        ShareStatistics.logEvent(100008);
        ShareStatistics.logEvent(100008);
        // Events with a value are keyed as id_value, so the yes and no events count separately.
        ShareStatistics.logEvent(200002, "yes");
        ShareStatistics.logEvent(200002, "no");
        ShareStatistics.stop();
        // Logged after stop(), so it is not counted either.
        ShareStatistics.logEvent(100007);
        ShareStatistics.flush(app, true);

        Map<String, Integer> expected = new HashMap<>();
        // Repeated ids add up: 100008 was logged twice.
        expected.put("100008", 2);
        expected.put("200002_yes", 1);
        expected.put("200002_no", 1);
        assertEquals(expected, f.lastBatch);

        f.lastBatch = null;
        // A second flush leaves lastBatch null, which shows the first flush cleared the counts.
        ShareStatistics.flush(app, true);
        assertNull(f.lastBatch);
    }
}
