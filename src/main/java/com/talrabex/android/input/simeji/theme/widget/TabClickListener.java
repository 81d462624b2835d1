package com.talrabex.android.input.simeji.theme.widget;

import android.view.View;

/**
 * Switches the pager to the clicked tab, whose index is the tab's tag.
 */
class TabClickListener implements View.OnClickListener {
  final ViewPagerTabs tabs;

  TabClickListener(ViewPagerTabs viewPagerTabs) {
    tabs = viewPagerTabs;
  }

  @Override
  public void onClick(View view) {
    tabs.viewPager.setCurrentItem((Integer) view.getTag());
  }
}
