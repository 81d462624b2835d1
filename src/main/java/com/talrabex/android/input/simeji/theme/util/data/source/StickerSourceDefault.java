package com.talrabex.android.input.simeji.theme.util.data.source;

import android.content.Context;

import com.baidu.lib.core.util.TaskExecutor;
import com.talrabex.android.input.simeji.theme.util.ApiUrls;

/**
 * This pack's own store entry, asked by package name; its one page is {"data":[entry]}.
 */
public class StickerSourceDefault extends StickerSource {

    /**
     * Fetches the entry in the background and keeps it for the lists.
     */
    public static void load(Context context) {
        TaskExecutor.getInstance().execute(() -> new StickerSourceDefault().keepFirstPage(context), false);
    }

    @Override
    protected String getUrl(Context context, int page) {
        return ApiUrls.packageApiUrl + context.getPackageName();
    }
}
