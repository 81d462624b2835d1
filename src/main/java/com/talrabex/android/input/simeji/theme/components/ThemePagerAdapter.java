package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the list views themselves. Index i of views and titles belongs to the same tab.
 */
public class ThemePagerAdapter extends PagerAdapter {

    private final List views;
    private final List<String> titles;

    public ThemePagerAdapter(Context context, List views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Null for an index outside the pages, for example -1 before the tabs have a selection.
     */
    public StickerListBase getListAt(int position) {
        if (position < 0 || position >= views.size()) {
            return null;
        }
        return (StickerListBase) views.get(position);
    }
}
