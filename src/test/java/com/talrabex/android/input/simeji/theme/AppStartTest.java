/*
 * Reads the state App.onCreate left behind: the HTTP client's cache directory, Fresco, the next
 * scheduled alarm and the user id. The second test empties the simeji_multi_preference file and
 * keeps an id through IdStore, to show that getOrCreateUserId then returns that kept id.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.baidu.a.a.b.f;
import com.baidu.lib.core.network.NetworkUtils;
import com.baidu.lib.core.util.IdStore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * What App.onCreate (run by Robolectric before each test) has set up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateSetsUpNetworkImagesAnalyticsAlarmAndUserId() {
        // The client is built from the config's context; the cache stays from the first start.
        assertEquals("okhttp_cache", NetworkUtils.getClient().cache().directory().getName());
        assertTrue(Fresco.hasBeenInitialized());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The repeat interval is two hours, 7,200,000 ms.
        assertEquals(2 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals("GlobalExtApk.AlarmReceiver", shadowOf(alarm.operation).getSavedIntent().getAction());

        String id = PackageUtils.getOrCreateUserId(app);
        // The id is uppercase hex in the 8-4-4-4-12 groups of a UUID string.
        assertTrue(id, id.matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
        // A second call returns the same id, and IdStore and f.config hold that id too.
        assertEquals(id, PackageUtils.getOrCreateUserId(app));
        assertEquals(id, IdStore.readUserId(app));
        assertEquals(id, f.config.userId);
    }

    @Test
    public void userIdSharedByAnotherPackIsTakenOver() {
        String shared = "0123ABCD-0000-1111-2222-333344445555";
        // commit writes synchronously, so the file is already empty before the id is kept.
        app.getSharedPreferences("simeji_multi_preference", Context.MODE_PRIVATE).edit().clear().commit();
        IdStore.keepUserId(app, shared);
        // With that file emptied, getOrCreateUserId returns the id IdStore holds instead of making
        // a new one.
        assertEquals(shared, PackageUtils.getOrCreateUserId(app));
    }
}
