/*
 * Holder for a two-cell sticker row. It finds each cell's title, icon, container and image views
 * through parallel id arrays, attaches the click listener to both containers and hides both
 * divider views.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ViewHolderBase;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerDividerViewHolder extends ViewHolderBase {
    /**
     * The id arrays are parallel: index 0 is the left cell and index 1 the right, so all of them
     * must have the same length as titleIds.
     */
    public static final int[] titleIds = new int[]{R.id.item_stamp_title_1, R.id.item_stamp_title_2};
    public static final int[] iconIds = new int[]{R.id.item_stamp_icon_1, R.id.item_stamp_icon_2};
    public static final int[] itemIds = new int[]{R.id.item_1, R.id.item_2};
    public static final int[] dividerIds = new int[]{R.id.divider_1, R.id.divider_2};
    public static final int[] imageIds = new int[]{R.id.item_img_1, R.id.item_img_2};

    /**
     * Every view array is sized from titleIds.length, so adding a cell means extending every id
     * array together.
     */
    public TextView[] titleViews = new TextView[titleIds.length];
    public SimpleDraweeView[] iconViews = new SimpleDraweeView[titleIds.length];
    public FrameLayout[] itemViews = new FrameLayout[titleIds.length];
    public ImageView[] imageViews = new ImageView[titleIds.length];

    public StickerDividerViewHolder(View v, View.OnClickListener clickListener) {
        // The base gets null for its listener; the listener goes on each cell container instead.
        super(v, null);
        for (int i = 0; i < titleIds.length; i++) {
            titleViews[i] = (TextView) v.findViewById(titleIds[i]);
            iconViews[i] = (SimpleDraweeView) v.findViewById(iconIds[i]);
            itemViews[i] = (FrameLayout) v.findViewById(itemIds[i]);
            // A cell click reaches the listener with the item index that the adapter stored on the
            // container.
            itemViews[i].setOnClickListener(clickListener);
            // The dividers are set to GONE so they take no space; the holder does this for every
            // row it wraps.
            v.findViewById(dividerIds[i]).setVisibility(View.GONE);
            imageViews[i] = (ImageView) v.findViewById(imageIds[i]);
        }
    }
}
