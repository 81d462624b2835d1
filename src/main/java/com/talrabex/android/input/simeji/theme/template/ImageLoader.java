package com.talrabex.android.input.simeji.theme.template;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

/**
 * Loads list images through the image pipeline.
 */
class ImageLoader {

    /**
     * Shows the item's "icon" URL in the view.
     */
    static void loadIcon(JSONObject item, SimpleDraweeView view) {
        view.setImageURI(Uri.parse(item.optString("icon")));
    }
}
