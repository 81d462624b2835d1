package com.talrabex.android.input.simeji.theme.util.data.source;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.util.ApiUrls;

/**
 * The store's recommended emoji packs, for the Emojis page.
 */
public class EmojiSource extends StickerSource {

    @Override
    protected String getUrl(Context context, int page) {
        return ApiUrls.recommendUrl + "type=emoji&page=" + page;
    }
}
