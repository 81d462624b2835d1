/*
 * Binds a JSON array of items into list rows by inflating item_emoji views and filling each one
 * through an EmojiViewHolder. Each row gets its image from the owning list panel, its title from
 * the item's title field and its icon from ImageLoader. The row is then tagged with its position
 * under the adapter's tag key, so a shared click listener can tell which item was tapped.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.StickerAdapterBase;
import com.talrabex.android.input.simeji.theme.components.StickerDataSource;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;

import org.json.JSONObject;

class EmojiAdapter extends StickerAdapterBase {

    public EmojiAdapter(Context context, StickerDataSource dataSource, int tagKey, StickerListBase listBase) {
        super(context, dataSource, tagKey, listBase);
    }

    @Override
    public JSONObject getItemData(int position) {
        return null;
    }

    protected void bindView(EmojiViewHolder holder, int position) {
        try {
            // Any failure, such as a non-object entry or a position past the array's end, is
            // caught and printed, so one bad entry does not stop the list from drawing.
            JSONObject item = getData().getJSONObject(position);
            if (item == null) {
                holder.item.setVisibility(View.INVISIBLE);
            } else {
                // When the owning list is null, the row image is left as it was.
                StickerListBase listBase = this.getStickerList();
                if (listBase != null) {
                    listBase.bindItemImage(item, holder.image);
                }
                holder.item.setVisibility(View.VISIBLE);

                String title = item.optString("title");
                holder.title.setText(title);

                ImageLoader.loadIcon(item, holder.icon);
                // The tag key is the one given at construction; ItemListPanel passes
                // R.id.tag_item_click.
                holder.item.setTag(getTagKey(), Integer.valueOf(position));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        return getData() != null ? getData().length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
            holder = new EmojiViewHolder(view, getClickListener());
        } else {
            // A recycled row's holder is read back from the view's tag.
            holder = (EmojiViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return holder.rootView;
    }
}
