package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager inside a NestedScrollView: it takes the full height of its current page, at least the
 * minimum height, so the scroll view scrolls the page. A page change measures again.
 */
public class NestedViewPager extends ViewPager {

    private int minHeight;

    public NestedViewPager(Context context) {
        this(context, null);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure is where ViewPager adds its pages.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = minHeight;
        View page = getAdapter() instanceof ThemePagerAdapter
                ? ((ThemePagerAdapter) getAdapter()).getListAt(getCurrentItem()) : null;
        if (page != null && page.getParent() == this) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, page.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
