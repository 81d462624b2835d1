/*
 * Adds no behavior of its own: each of the three constructors passes its arguments unchanged to
 * NestedScrollView, so the view can be built in code or inflated from XML, with or without a
 * default style attribute.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The main screen's scroll view, around the tabs and the pager.
 */
public class ExtApkNestedScrollView extends NestedScrollView {

    public ExtApkNestedScrollView(Context context) {
        super(context);
    }

    public ExtApkNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtApkNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
