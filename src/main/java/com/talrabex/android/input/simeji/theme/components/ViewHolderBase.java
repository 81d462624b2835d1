package com.talrabex.android.input.simeji.theme.components;

import android.view.View;

/**
 * Holds the views of one adapter row. The root view carries the holder as its tag, so a recycled
 * row finds its holder again.
 */
public class ViewHolderBase {

    public View rootView;

    /**
     * A non-null clickListener receives clicks on the whole row.
     */
    public ViewHolderBase(View rootView, View.OnClickListener clickListener) {
        this.rootView = rootView;
        rootView.setTag(this);
        if (clickListener != null) {
            rootView.setOnClickListener(clickListener);
        }
    }
}
