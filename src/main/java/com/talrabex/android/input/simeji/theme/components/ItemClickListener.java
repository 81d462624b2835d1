package com.talrabex.android.input.simeji.theme.components;

import android.view.View;

/**
 * Reads the data index a cell was tagged with at bind time and hands that item to the list.
 */
class ItemClickListener implements View.OnClickListener {
    final StickerAdapterBase adapter;

    ItemClickListener(StickerAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int pos = (Integer) view.getTag(adapter.getTagKey());
        adapter.getStickerList().onItemClick(adapter.getData().optJSONObject(pos));
    }
}
