/*
 * A sticker list panel that loads emoji items through EmojiSource and shows them with EmojiAdapter
 * in a view built by the given ItemViewFactory. It also keeps a list of package names marked as
 * added. hasTag checks that list against the installed packages, and addTag adds new names and
 * refreshes the list.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.data.source.EmojiSource;
import com.talrabex.android.input.simeji.theme.util.data.source.StickerSource;
import com.talrabex.android.input.simeji.theme.components.ItemViewFactory;
import com.talrabex.android.input.simeji.theme.components.StickerAdapterBase;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;

import java.util.ArrayList;

public class ItemListPanel extends StickerListBase {
    /**
     * Package names added through addTag, with no duplicates or empty names.
     */
    private ArrayList<String> items = new ArrayList<>();

    public ItemListPanel(Context context, OnItemSelectListener selectListener, OnPackActionListener callback) {
        super(context, selectListener, callback);
    }

    @Override
    protected View createListView(ItemViewFactory factory, StickerAdapterBase adapter) {
        return factory.createView(getContext(), adapter, this);
    }

    @Override
    public boolean hasTag(String packageName) {
        // A listed name whose package is no longer installed is dropped and reported as not added,
        // so hasTag can shrink the list.
        boolean added = items.contains(packageName);
        if (added && !PackageUtils.isPackageInstalled(getContext(), packageName)) {
            added = false;
            items.remove(packageName);
        }
        return added;
    }

    @Override
    public void addTag(String packageName) {
        if (!TextUtils.isEmpty(packageName) && !items.contains(packageName)) {
            items.add(packageName);
            notifyDataChanged();
        }
    }

    @Override
    protected StickerSource createSource() {
        return new EmojiSource();
    }

    @Override
    protected StickerAdapterBase createAdapter() {
        // The panel acts as both the data source and the owning list. R.id.tag_item_click is the
        // key under which EmojiAdapter tags each row with its position.
        return new EmojiAdapter(getContext(), this, R.id.tag_item_click, this);
    }

    @Override
    public void reload() {
        loadData();
    }
}
