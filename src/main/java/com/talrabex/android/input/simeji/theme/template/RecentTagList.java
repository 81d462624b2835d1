/*
 * Sticker list that keeps several tags in memory and answers whether a tag is known. A tag is
 * dropped as soon as a check finds its package uninstalled. It gives StickerListBase a
 * StickerGridAdapter, a StickerSourceTags source and a list view made by the supplied factory.
 * reload and addTag pass the work on to the base's loadData and notifyDataChanged.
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
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSourceTags;

import java.util.ArrayList;

public class RecentTagList extends StickerListBase {

    /**
     * Tag strings in insertion order, with no duplicates because addTag checks contains first;
     * they live only as long as this object.
     */
    private ArrayList tags = new ArrayList();

    public RecentTagList(Context context, OnItemSelectListener selectListener, OnPackActionListener actionListener) {
        super(context, selectListener, actionListener);
    }

    @Override
    protected View createListView(ItemViewFactory viewFactory, StickerAdapterBase adapter) {
        return viewFactory.createView(getContext(), adapter, this);
    }

    @Override
    public boolean hasTag(String tag) {
        // Each tag is treated as a package name. A tag that is not in the list returns false
        // without the install check.
        boolean exist = tags.contains(tag);
        // forget tags whose package is no longer installed
        if (exist && !PackageUtils.isPackageInstalled(getContext(), tag)) {
            exist = false;
            // An uninstalled tag is removed, so it is forgotten even if its package is installed
            // again later.
            tags.remove(tag);
        }
        return exist;
    }

    @Override
    protected StickerAdapterBase createAdapter() {
        return new StickerGridAdapter(getContext(), this, R.id.tag_item_click, this);
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    protected StickerSource createSource() {
        return new StickerSourceTags();
    }


    @Override
    public void addTag(String tag) {
        // Null, empty and already-present tags are ignored without a data-change notification.
        if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
            tags.add(tag);
            notifyDataChanged();
        }
    }
}
