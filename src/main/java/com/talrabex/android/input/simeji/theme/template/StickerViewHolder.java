/*
 * Holder for a two-cell sticker row that finds each cell's title, icon, container and image views
 * through parallel id arrays and attaches the click listener to both containers. Any divider views
 * keep their layout visibility.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ViewHolderBase;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerViewHolder extends ViewHolderBase {

    /**
     * Index 0 of every id array is the left cell and index 1 the right, so all arrays must stay
     * the same length.
     */
    public static final int[] titleIds = new int[]{R.id.item_stamp_title_1, R.id.item_stamp_title_2};
    public static final int[] iconIds = new int[]{R.id.item_stamp_icon_1, R.id.item_stamp_icon_2};
    public static final int[] itemIds = new int[]{R.id.item_1, R.id.item_2};
    public static final int[] imageIds = new int[]{R.id.item_img_1, R.id.item_img_2};

    /**
     * All view arrays take their size from titleIds.length.
     */
    public TextView[] titleViews = new TextView[titleIds.length];
    public SimpleDraweeView[] iconViews = new SimpleDraweeView[titleIds.length];
    public FrameLayout[] itemViews = new FrameLayout[titleIds.length];
    public ImageView[] imageViews = new ImageView[titleIds.length];

    public StickerViewHolder(View v, View.OnClickListener clickListener) {
        // The base receives null for its listener; clicks are wired per cell container below.
        super(v, null);
        for (int i = 0; i < titleIds.length; i++) {
            titleViews[i] = (TextView) v.findViewById(titleIds[i]);
            iconViews[i] = (SimpleDraweeView) v.findViewById(iconIds[i]);
            itemViews[i] = (FrameLayout) v.findViewById(itemIds[i]);
            // The adapter tags each container with its item index, so the shared listener can tell
            // the cells apart.
            itemViews[i].setOnClickListener(clickListener);
            imageViews[i] = (ImageView) v.findViewById(imageIds[i]);
        }
    }
}
