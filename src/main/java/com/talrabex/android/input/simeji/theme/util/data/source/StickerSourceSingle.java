package com.talrabex.android.input.simeji.theme.util.data.source;

import android.content.Context;

import com.baidu.lib.core.util.TaskExecutor;
import com.talrabex.android.input.simeji.theme.util.ApiUrls;

/**
 * The store's recommended themes (skins), for the Themes page.
 */
public class StickerSourceSingle extends StickerSource {

    private final String url;

    public StickerSourceSingle() {
        this(ApiUrls.recommendUrl);
    }

    private StickerSourceSingle(String url) {
        this.url = url;
    }

    /**
     * Fetches the first page of url in the background and keeps it, so the Themes page shows it
     * at once.
     */
    public static void load(Context context, String url) {
        TaskExecutor.getInstance().execute(() -> new StickerSourceSingle(url).keepFirstPage(context), false);
    }

    @Override
    protected String getUrl(Context context, int page) {
        // recommendUrl ends with '?' or '&', ready for the query.
        return url + "type=skin&page=" + page;
    }
}
