package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds a list that does not scroll by itself: one child per adapter row, stacked vertically, so
 * the page grows with its items and the outer NestedScrollView scrolls it.
 */
public class ItemViewFactory {

    public View createView(Context context, StickerAdapterBase adapter, StickerListBase list) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        adapter.registerDataSetObserver(new RowsObserver(layout, adapter));
        fillRows(layout, adapter);
        return layout;
    }

    /**
     * Rebinds the rows, passing each existing child back to the adapter as its recycled view.
     * Rows past the adapter's count are removed.
     */
    static void fillRows(LinearLayout layout, StickerAdapterBase adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = layout.getChildAt(i);
            View row = adapter.getView(i, old, layout);
            if (row != old) {
                if (old != null) {
                    layout.removeViewAt(i);
                }
                layout.addView(row, i);
            }
        }
        if (layout.getChildCount() > count) {
            layout.removeViews(count, layout.getChildCount() - count);
        }
    }

    static class RowsObserver extends DataSetObserver {
        final LinearLayout layout;
        final StickerAdapterBase adapter;

        RowsObserver(LinearLayout layout, StickerAdapterBase adapter) {
            this.layout = layout;
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            fillRows(layout, adapter);
        }

        @Override
        public void onInvalidated() {
            fillRows(layout, adapter);
        }
    }
}
