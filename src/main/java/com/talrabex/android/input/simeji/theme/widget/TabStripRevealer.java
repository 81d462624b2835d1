/*
 * Posted by ViewPagerTabs.populate to make the tab strip visible and lay it out again after its
 * width has changed.
 */
package com.talrabex.android.input.simeji.theme.widget;

import android.view.View;

class TabStripRevealer implements Runnable {
  final ViewPagerTabs tabs;

  TabStripRevealer(ViewPagerTabs viewPagerTabs) {
    tabs = viewPagerTabs;

  }

  @Override
  public void run() {
    tabs.tabStripView.setVisibility(View.VISIBLE);
    tabs.tabStripView.requestLayout();
  }
}
