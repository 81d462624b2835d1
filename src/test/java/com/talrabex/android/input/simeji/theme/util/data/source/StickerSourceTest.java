/*
 * Checks StickerSource paging against StoreServer: a first page of 5, a short second page, and an
 * empty array after it. A failing request gives null, and StickerLoadTask keeps the loaded first
 * page, which later loads of page 0 return.
 */
package com.talrabex.android.input.simeji.theme.util.data.source;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.util.data.StickerLoadTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.store.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerSourceTest {

    private StoreServer server;
    private Context context;

    @Before
    public void setUp() {
        server = StoreServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pagesEndWithAnEmptyPage() throws Exception {
        StickerSource source = new StickerSourceTags();
        JSONArray first = source.load(context, 0);
        assertEquals(5, first.length());
        assertEquals("College Life", first.getJSONObject(0).getString("title"));
        assertEquals(2, source.load(context, 1).length());
        // Past the last page, load returns an empty array, not null.
        assertEquals(0, source.load(context, 2).length());
    }

    @Test
    public void failedRequestGivesNull() {
        StickerSource source = new StickerSource() {
            @Override
            protected String getUrl(Context context, int page) {
                // A path the server does not serve, so the request fails.
                return server.url() + "/no/such/list?page=" + page;
            }
        };
        assertNull(source.load(context, 0));
    }

    @Test
    public void loadTaskKeepsTheFirstPageOfThisPackType() {
        new StickerLoadTask(StickerLoadTask.getSource(context)).run();
        assertTrue(StickerLoadTask.isLoaded(context));
        StickerSource source = StickerLoadTask.getSource(context);
        assertTrue(source instanceof StickerSourceTags);
        // assertSame shows that both sources return the same array object for page 0.
        assertSame(source.load(context, 0), new StickerSourceTags().load(context, 0));
    }
}
