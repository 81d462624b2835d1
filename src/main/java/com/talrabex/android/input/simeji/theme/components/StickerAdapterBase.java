package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the list adapters. The items come from the data source, and a cell's click reaches the
 * list through getClickListener, with the data index stored under getTagKey.
 */
public abstract class StickerAdapterBase extends BaseAdapter {

    protected Context context;
    private final StickerDataSource dataSource;
    private final int tagKey;
    private final StickerListBase stickerList;
    private final View.OnClickListener clickListener = new ItemClickListener(this);

    public StickerAdapterBase(Context context, StickerDataSource dataSource, int tagKey, StickerListBase stickerList) {
        this.context = context;
        this.dataSource = dataSource;
        this.tagKey = tagKey;
        this.stickerList = stickerList;
    }

    public JSONArray getData() {
        return dataSource.getData();
    }

    /**
     * One listener serves every cell.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * The view tag key under which a cell keeps its data index. It must be a resource id.
     */
    public int getTagKey() {
        return tagKey;
    }

    public StickerListBase getStickerList() {
        return stickerList;
    }

    public abstract JSONObject getItemData(int pos);
}
