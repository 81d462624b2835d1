package com.talrabex.android.input.simeji.theme.util.data.source;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.util.ApiUrls;

/**
 * The store's recommended sticker packs, for the Stickers page.
 */
public class StickerSourceTags extends StickerSource {

    @Override
    protected String getUrl(Context context, int page) {
        return ApiUrls.recommendUrl + "type=sticker&page=" + page;
    }
}
