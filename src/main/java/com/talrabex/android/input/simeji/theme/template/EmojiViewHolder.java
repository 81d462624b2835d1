/*
 * Looks up the views of one emoji row. The click listener is attached to the item container, which
 * is also where EmojiAdapter stores the row position, and the base class receives null instead of
 * a listener.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ViewHolderBase;
import com.facebook.drawee.view.SimpleDraweeView;

public class EmojiViewHolder extends ViewHolderBase {
    public SimpleDraweeView icon;
    public TextView title;
    public LinearLayout item;
    public ImageView image;

    public EmojiViewHolder(View rootView, View.OnClickListener clickListener) {
        super(rootView, null);
        title = (TextView) rootView.findViewById(R.id.item_stamp_title);
        icon = (SimpleDraweeView) rootView.findViewById(R.id.item_stamp_icon);
        item = (LinearLayout) rootView.findViewById(R.id.item);
        item.setOnClickListener(clickListener);
        image = (ImageView) rootView.findViewById(R.id.item_img);
    }
}
