/*
 * Loads more data into the current page's list when the scroll view moves down near the end of the
 * pager.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.support.v4.widget.NestedScrollView;

import com.talrabex.android.input.simeji.theme.components.StickerListBase;

class TabScrollListener implements NestedScrollView.OnScrollChangeListener {
    final MainActivity activity;

    TabScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int y, int oldScrollX, int oldY) {
        int scrollHeight = this.activity.viewPager.getMeasuredHeight();
        // Fires on downward scrolls once viewPagerHeight plus y passes the pager's measured height
        // minus 30% of viewPagerHeight. Example: height 2000 and viewPagerHeight 1000 trigger for
        // y above 700, and loadData is called on every such event.
        if (y > oldY && this.activity.viewPagerHeight + y > scrollHeight - this.activity.viewPagerHeight * 0.3d) {
            StickerListBase view = this.activity.pagerAdapter.getListAt(this.activity.viewPager.getCurrentItem());
            if (view != null) {
                view.loadData();
            }
        }
    }
}
