/*
 * Grid adapter that lays out a JSON array of stickers two per row, using StickerDividerViewHolder
 * so each row's divider views are hidden. getView inflates or reuses a row, and bindRow fills its
 * two cells, hiding any cell past the end of the data. Positions whose view type is not 0 become a
 * privacy-link row instead. Each filled cell is tagged with its item index under the adapter's tag
 * key, and the cell's click listener can read it from there.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.StickerAdapterBase;
import com.talrabex.android.input.simeji.theme.components.StickerDataSource;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;

import org.json.JSONObject;

class SingleTagGridAdapter extends StickerAdapterBase {

    public SingleTagGridAdapter(Context context, StickerDataSource dataSource, int tagKey, StickerListBase stickerListBase) {
        super(context, dataSource, tagKey, stickerListBase);
    }

    @Override
    public JSONObject getItemData(int pos) {
        // Every position yields null, so getItem gives the caller no sticker data; rows are bound
        // from getData directly.
        return null;
    }

    @Override
    public int getCount() {
        // two stickers per row
        if (getData() != null) {
            // Five stickers give (5 + 1) / 2 = 3 rows, the last with one cell. Zero stickers or
            // null data give 0 rows.
            return (getData().length() + 1) / 2;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int pos) {
        return getItemData(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (getItemViewType(pos) == 0) {
            StickerDividerViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_sticker, parent, false);
                viewHolder = new StickerDividerViewHolder(view, getClickListener());
            } else {
                // The cast assumes a recycled type-0 view carries a StickerDividerViewHolder as
                // its tag.
                viewHolder = (StickerDividerViewHolder) view.getTag();
            }
            bindRow(viewHolder, pos);
            view = viewHolder.rootView;
        } else if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_subtype_privacy, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.guide_privacy);
            // setFlags replaces every other paint flag.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.setOnClickListener(new PrivacyLinkClickListener());
        }
        return view;
    }

    protected void bindRow(StickerDividerViewHolder viewHolder, int pos) {
        try {
            // For row 2 the cells cover items 4 and 5; j is 0 for the left cell and 1 for the
            // right.
            int firstItemPos = pos * 2;
            int lastItemPos = firstItemPos + 2;
            for (int i = firstItemPos; i < lastItemPos; i++) {
                int j = i - firstItemPos;
                if (i >= getData().length()) {
                    // INVISIBLE keeps the empty cell's width, so a lone last sticker stays in the
                    // left half.
                    viewHolder.itemViews[j].setVisibility(View.INVISIBLE);
                } else {
                    JSONObject item = getData().getJSONObject(i);
                    if (item == null) {
                        viewHolder.itemViews[j].setVisibility(View.INVISIBLE);
                        return;
                    }

                    StickerListBase stickerListBase = getStickerList();

                    if (stickerListBase != null) {
                        stickerListBase.bindItemImage(item, viewHolder.imageViews[j]);
                    }

                    viewHolder.itemViews[j].setVisibility(View.VISIBLE);
                    String title = item.optString("title");
                    viewHolder.titleViews[j].setText(title);

                    ImageLoader.loadIcon(item, viewHolder.iconViews[j]);

                    // View.setTag with a key requires a resource id; both lists pass
                    // R.id.tag_item_click.
                    viewHolder.itemViews[j].setTag(getTagKey(), Integer.valueOf(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
