package com.talrabex.android.input.simeji.theme.util.data;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.App;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.data.source.EmojiSource;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSource;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSourceSingle;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSourceTags;

/**
 * Fetches a source's first page into its keep, so its list shows it at once.
 */
public class StickerLoadTask implements Runnable {

    private final StickerSource source;

    public StickerLoadTask(StickerSource source) {
        this.source = source;
    }

    /**
     * True once the first page of this package type's source is kept.
     */
    public static boolean isLoaded(Context context) {
        return getSource(context).isFirstPageKept();
    }

    /**
     * Package types 0, 1 and 2 give the theme, sticker and emoji source, and any other type
     * throws.
     */
    public static StickerSource getSource(Context context) {
        switch (PackageUtils.getPackageType(context)) {
            case 0:
                return new StickerSourceSingle();
            case 1:
                return new StickerSourceTags();
            case 2:
                return new EmojiSource();
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void run() {
        source.keepFirstPage(App.instance);
    }
}
