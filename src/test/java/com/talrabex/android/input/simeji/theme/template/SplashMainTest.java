/*
 * Checks SplashActivity's texts and progress, its switch to MainActivity after a few seconds, and
 * MainActivity's tab row. Both tests run against StoreServer started in setUp. Time is driven
 * through the paused main looper, so delayed posts run only when idleFor advances its clock.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.widget.ViewPagerTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubs.store.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashMainTest {

    @Before
    public void setUp() {
        StoreServer.start();
    }

    /** The sticker pack's intro text, the progress ticks, then MainActivity. */
    @Test
    public void splashShowsIntroAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.splash_desc_text_sticker),
                ((TextView) splash.findViewById(R.id.desc_text)).getText().toString());
        assertEquals(splash.getString(R.string.splash_bottom_text),
                ((TextView) splash.findViewById(R.id.bottom_text)).getText().toString());
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        // Right after setup, the bar already shows 20.
        assertEquals(20, bar.getProgress());

        // Advancing 4 seconds of looper time runs the splash's delayed steps, which end by
        // starting MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The tabs for keyboardVersion 1, and a tab click switches the page. */
    @Test
    public void mainShowsTabsAndSwitchesPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.view_pager_tab_container);
        // keyboardVersion 1 gives exactly two tabs: Stickers first, then Themes.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Stickers", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Themes", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_pager_tabs).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.share).getVisibility());

        ViewPager pager = main.findViewById(R.id.tab_view_pager);
        // Clicking the second tab moves the pager to item 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The strip slides under tab 1, and stays under it when the row's width changes.
        ViewPagerTabs row = main.findViewById(R.id.view_pager_tabs);
        View strip = main.findViewById(R.id.view_pager_tab_strip);
        // Tried first at the measured width and then at half of it; after each relayout the
        // strip's scroll must follow the new width.
        for (int width : new int[]{row.getWidth(), row.getWidth() / 2}) {
            row.getLayoutParams().width = width;
            row.requestLayout();
            // One second of looper time lets layout and the slide finish before the scroller is
            // stepped.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            row.computeScroll();
            // The strip is scrolled by minus half the row width, which puts it under the second of
            // two tabs: a 400 px row gives -200.
            assertEquals(-width / 2, strip.getScrollX());
        }
    }
}
