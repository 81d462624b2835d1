/*
 * Sticker list that tracks a single current tag, with a SingleTagGridAdapter and a
 * StickerSourceSingle source. hasTag matches only that tag and clears it once a check finds its
 * package uninstalled. addTag replaces the tag and asks the base class to refresh.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ItemViewFactory;
import com.talrabex.android.input.simeji.theme.components.StickerAdapterBase;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSource;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSourceSingle;

public class SingleTagList extends StickerListBase {

    /**
     * Null until addTag is called; a new tag replaces the previous one.
     */
    private String currentTag;

    public SingleTagList(Context context, OnItemSelectListener selectListener, OnPackActionListener actionListener) {
        super(context, selectListener, actionListener);
    }

    @Override
    protected View createListView(ItemViewFactory viewFactory, StickerAdapterBase adapter) {
        return viewFactory.createView(getContext(), adapter, this);
    }

    @Override
    public boolean hasTag(String tag) {
        // An empty current tag or an empty argument gives false without an install check.
        boolean exist = !TextUtils.isEmpty(currentTag) && !TextUtils.isEmpty(tag) &&
                currentTag.equals(tag);
        // forget the tag when its package is no longer installed
        if (exist && !PackageUtils.isPackageInstalled(getContext(), tag)) {
            exist = false;
            // Clearing the tag means a later hasTag for the same package returns false until
            // addTag sets it again.
            currentTag = null;
        }
        return exist;
    }

    @Override
    protected StickerAdapterBase createAdapter() {
        return new SingleTagGridAdapter(getContext(), this, R.id.tag_item_click, this);
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    protected StickerSource createSource() {
        return new StickerSourceSingle();
    }


    @Override
    public void addTag(String tag) {
        // Unlike RecentTagList there is no check, so null or empty clears the tag, and a refresh
        // is requested even when the tag is unchanged.
        currentTag = tag;
        notifyDataChanged();
    }
}
