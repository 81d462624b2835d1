/*
 * A tab header for a ViewPager: one equal-width TextView per adapter page sits above a strip one
 * tab wide, which a Scroller slides to the selected page. setViewPager attaches the pager and
 * adapter and calls populate, which also runs on every size change. populate computes tabWidth
 * from the measured width, rebuilds the tab row and applies the stored selection. Until the view
 * has a width, setSelection only records a pending index, which populate applies once tabWidth is
 * known; computeScroll drives the slide frame by frame.
 */
package com.talrabex.android.input.simeji.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.talrabex.android.input.simeji.common.ui.res.StyleableAttributes;
import com.talrabex.android.input.simeji.global.sticker.collegelife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs above a strip that slides under the selected tab. The pager's callbacks are also
 * forwarded to pageListener.
 */
public class ViewPagerTabs extends LinearLayout implements ViewPager.OnPageChangeListener {
  private LinearLayout tabContainer;
  /**
   * Replaced for each slide; computeScroll reads it.
   */
  private Scroller scroller;
  private int previousSelection = -1;
  /**
   * -1 means nothing is selected yet; pendingSelection holds an index asked for while tabWidth was
   * still 0.
   */
  private int selection = -1;
  private int pendingSelection = -1;
  /**
   * Reused by index across populate calls, so tabs keep their listener; it can hold more views
   * than the current page count.
   */
  private List<TextView> tabViews;
  View tabStripView;
  /**
   * The measured width divided by the page count; 0 until a width is known.
   */
  private int tabWidth;
  private LinearLayout tabStrip;
  ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageListener;
  private PagerAdapter adapter;
  private int tabLayoutRes = -1;

  public ViewPagerTabs(Context context) {
    this(context, null);
  }

  public ViewPagerTabs(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /**
   * Reads the tab item layout from the first styleable attribute, defaulting to
   * include_view_pager_title_view.
   */
  public ViewPagerTabs(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttributes.ViewPagerTabs);
    this.tabLayoutRes = typedArray.getResourceId(0, R.layout.include_view_pager_title_view);
    typedArray.recycle();
  }

  /**
   * Slides the strip from tab from to tab to over 800 ms, replacing any running scroll. Offsets
   * are negative because scrollTo moves content the other way: with tabWidth 120, tab 0 to tab 2
   * scrolls x from 0 to -240.
   */
  private void animateScrollTo(int from, int to) {
    if (this.scroller != null) {
      this.scroller.abortAnimation();
    }
    this.scroller = new Scroller(getContext());
    int startX = from * -this.tabWidth;
    int endX = to * -this.tabWidth;
    this.scroller.startScroll(startX, 0, endX - startX, 0, 800);
    invalidate();
  }

  /**
   * Reuses the TextView at index if one exists, or else inflates one and adds the click listener.
   * The tag keeps the index, and zero width with weight 1 gives every tab the same share.
   */
  private void addTab(int index, CharSequence title) {
    TextView textView;
    if (index < this.tabViews.size()) {
      textView = this.tabViews.get(index);
    } else {
      textView = (TextView) View.inflate(getContext(), this.tabLayoutRes, null);
      textView.setOnClickListener(this.tabClickListener);
      this.tabViews.add(textView);
    }
    textView.setTag(Integer.valueOf(index));
    textView.setText(title);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    this.tabContainer.addView(textView, layoutParams);
  }

  private void removeTabs() {
    this.tabContainer.removeAllViews();
  }

  /**
   * Rebuilds the tab row from the adapter: with 720 px measured and 3 pages, tabWidth becomes 240
   * and the strip is resized to match. With a zero width the strip is hidden until a later size
   * change. Without an adapter, only the tabs are removed.
   */
  public void populate() {
    int selected = 0;
    removeTabs();
    if (this.adapter != null) {
      int count = this.adapter.getCount();
      if (count > 0) {
        int measuredWidth = getMeasuredWidth() / count;
        if (this.tabWidth != measuredWidth && measuredWidth != 0) {
          this.tabWidth = measuredWidth;
          ViewGroup.LayoutParams layoutParams = this.tabStripView.getLayoutParams();
          layoutParams.width = this.tabWidth;
          this.tabStripView.setLayoutParams(layoutParams);
          // setSelection below skips an unchanged index, so the strip moves to the new width here.
          if (this.selection != -1) {
            animateScrollTo(this.selection, this.selection);
          }
          // Showing the strip is posted, so it runs after the new layout params are applied.
          this.tabStripView.post(new TabStripRevealer(this));
        } else if (measuredWidth == 0) {
          this.tabStripView.setVisibility(View.INVISIBLE);
        }
      }
      for (int index = 0; index < count; index++) {
        addTab(index, this.adapter.getPageTitle(index));
      }
      // A pending request wins over the current selection; with neither, tab 0 is selected.
      if (this.pendingSelection != -1) {
        selected = this.pendingSelection;
      } else if (this.selection != -1) {
        selected = this.selection;
      }
      setSelection(selected);
    }
  }

  /**
   * Forwards first, then marks only the tab at position as selected and slides the strip there.
   */
  @Override
  public void onPageSelected(int position) {
    if (this.pageListener != null) {
      this.pageListener.onPageSelected(position);
    }
    for (int i = 0; i < this.tabViews.size(); i++) {
      TextView textView = this.tabViews.get(i);
      if (position == i) {
        textView.setSelected(true);
      } else {
        textView.setSelected(false);
      }
    }
    setSelection(position);
  }

  /**
   * Only forwarded; the strip moves when a page is selected, not while the user drags.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (this.pageListener != null) {
      this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (this.pageListener != null) {
      this.pageListener.onPageScrollStateChanged(state);
    }
  }

  /**
   * Called as the view draws: each frame moves the strip to the scroller's position and asks for
   * another frame until the scroll ends.
   */
  @Override
  public void computeScroll() {
    super.computeScroll();
    if (this.scroller != null && this.scroller.computeScrollOffset()) {
      int currX = this.scroller.getCurrX();
      int currY = this.scroller.getCurrY();
      this.tabStrip.scrollTo(currX, currY);
      postInvalidate();
    }
  }

  public int getSelection() {
    return this.selection;
  }

  /**
   * Finds the container, strip and strip view by id and creates tabViews; all of these must exist
   * before populate runs.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.tabViews = new ArrayList<>();
    setOrientation(VERTICAL);
    this.tabContainer = (LinearLayout) findViewById(R.id.view_pager_tab_container);
    this.tabStrip = (LinearLayout) findViewById(R.id.view_pager_tab_strip);
    this.tabStripView = findViewById(R.id.view_pager_tab_strip_view);
  }

  /**
   * A new width changes tabWidth, so the tabs are rebuilt.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    populate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
    this.pageListener = onPageChangeListener;
  }

  /**
   * Does nothing for the current index. The first selection, with previousSelection -1, animates
   * from index to itself and so places the strip without a slide; later selections slide from the
   * old tab.
   */
  public void setSelection(int index) {
    if (this.selection != index) {
      if (this.tabWidth != 0) {
        this.previousSelection = this.selection;
        this.selection = index;
        this.pendingSelection = -1;
        if (this.previousSelection == -1) {
          this.previousSelection = index;
        }
        animateScrollTo(this.previousSelection, index);
      } else {
        this.pendingSelection = index;
      }
    }
  }

  /**
   * Set during field initialization, before addTab can inflate any tab.
   */
  public final View.OnClickListener tabClickListener = new TabClickListener(this);

  /**
   * Clears every tab and selects tab index. An out-of-range index leaves all tabs unselected, and
   * a null list is tolerated.
   */
  public void highlightTab(int index) {
    for (int i = 0; this.tabViews != null && i < this.tabViews.size(); i++) {
      this.tabViews.get(i).setSelected(false);
      if (index < this.tabViews.size() && index >= 0) {
        this.tabViews.get(index).setSelected(true);
      }
    }
  }

  /**
   * Detaches this view from any earlier pager so it stops getting that pager's page callbacks;
   * viewPager must not be null.
   */
  public void setViewPager(ViewPager viewPager, PagerAdapter pagerAdapter) {
    if (this.viewPager != null) {
      this.viewPager.setOnPageChangeListener(null);
    }
    this.viewPager = viewPager;
    this.viewPager.setOnPageChangeListener(this);
    this.adapter = pagerAdapter;
    populate();
  }
}
