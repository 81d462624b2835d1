/*
 * Loads MainActivity's sticker and skin lists from StoreServer and checks the rows, the icons,
 * paging on scroll, the tag mark and a tap on an installed pack. The static helpers await, cell
 * and loaded are shared with DownloadTest. await steps the paused main looper in 10 ms steps and
 * sleeps briefly between them, so background loads can finish. cell maps an item index to its view
 * in a layout of two items per row.
 */
package com.talrabex.android.input.simeji.theme.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.StickerListBase;
import com.talrabex.android.input.simeji.theme.widget.GooglePlayPromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.store.StoreServer;

/**
 * MainActivity's pages list the store stand-in's packs (page size 5: seven stickers, three
 * skins), load the next page on scroll, and mark the tagged pack.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerListTest {
    /**
     * These four arrays hold per-column view ids inside a row: index 0 is the left item and index
     * 1 the right; cell picks one by index % 2.
     */
    static final int[] TITLES = {R.id.item_stamp_title_1, R.id.item_stamp_title_2};
    static final int[] ITEMS = {R.id.item_1, R.id.item_2};
    static final int[] ICONS = {R.id.item_stamp_icon_1, R.id.item_stamp_icon_2};
    static final int[] MARKS = {R.id.item_img_1, R.id.item_img_2};
    /**
     * Package of item 1 on the first sticker page; these tests and DownloadTest use it as a pack
     * that is not installed.
     */
    static final String CATS = "com.talrabex.android.input.simeji.global.sticker.campuscats";

    private MainActivity activity;

    @Before
    public void setUp() {
        StoreServer.start();
        // Each test gets a new activity, whose lists start loading straight away.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Runs the main looper until done holds, while the background loads go on. */
    static void await(BooleanSupplier done) {
        // Runs at most 500 rounds of 10 ms looper time plus a 5 ms sleep, which is about 5 s of
        // looper time and 2.5 s of real time, before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked again after the loop, so a timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    /** The view with one of the ids in column index % 2 of the row that shows item index. */
    static View cell(StickerListBase list, int index, int[] ids) {
        // The list's first child holds one row for each pair of items.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        // For example, item 5 is row 5 / 2 = 2 and column 5 % 2 = 1, so the lookup is
        // rows.getChildAt(2) with ids[1].
        return rows.getChildAt(index / 2).findViewById(ids[index % 2]);
    }

    static StickerListBase loaded(MainActivity activity, int page, int count) {
        // Page 0 is the sticker list and page 1 the skin list.
        StickerListBase list = activity.pagerAdapter.getListAt(page);
        // Waits for exactly count items; a list that holds any other number never matches, and
        // await fails.
        await(() -> list.getData().length() == count);
        return list;
    }

    /** The image pipeline brings an item's icon from the store into its SimpleDraweeView. */
    @Test
    public void iconFromTheStoreReachesTheDraweeView() {
        StickerListBase stickers = loaded(activity, 0, 5);
        SimpleDraweeView icon = (SimpleDraweeView) cell(stickers, 0, ICONS);
        // Images arrive asynchronously, so this waits until the hierarchy has an image set.
        await(() -> icon.getHierarchy().hasImage());
    }

    @Test
    public void pagesShowStoreItemsTwoARowAndScrollingLoadsTheNextPage() {
        StickerListBase stickers = loaded(activity, 0, 5);
        StickerListBase skins = loaded(activity, 1, 3);
        // 5 items at two per row make 3 rows.
        assertEquals(3, ((ViewGroup) stickers.getChildAt(0)).getChildCount());
        assertEquals("College Life", ((TextView) cell(stickers, 0, TITLES)).getText().toString());
        assertEquals("Exam Week", ((TextView) cell(stickers, 4, TITLES)).getText().toString());
        // Index 5 is the empty right half of the last row, which is kept but invisible.
        assertEquals(View.INVISIBLE, cell(stickers, 5, ITEMS).getVisibility());
        assertEquals("Ocean", ((TextView) cell(skins, 2, TITLES)).getText().toString());
        assertEquals(View.INVISIBLE, cell(skins, 3, ITEMS).getVisibility());

        View scroll = activity.findViewById(R.id.nested_scroll_view);
        await(() -> scroll.getHeight() > 0);
        // Waiting for a height first ensures the view is laid out so the scroll takes effect;
        // scrolling far past the end then triggers the next page load.
        scroll.scrollTo(0, 100000);
        // The second page adds 2 items, making 7 in all.
        await(() -> stickers.getData().length() == 7);
        assertEquals("Graduation", ((TextView) cell(stickers, 6, TITLES)).getText().toString());
        assertEquals(View.INVISIBLE, cell(stickers, 7, ITEMS).getVisibility());

        // The last pack is offered through its store page only.
        cell(stickers, 6, ITEMS).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GooglePlayPromptDialog);
    }

    @Test
    public void tagMarkFollowsAddTagAndAnUninstalledTaggedPackIsDropped() {
        StickerListBase stickers = loaded(activity, 0, 5);
        PackageInfo info = new PackageInfo();
        info.packageName = CATS;
        shadowOf(activity.getPackageManager()).installPackage(info);
        // Installed but not yet tagged, so the cell shows no mark.
        assertEquals(View.GONE, cell(stickers, 1, MARKS).getVisibility());

        stickers.setStickerPackage(CATS);
        // Tagging the package shows the mark on its own cell only.
        assertEquals(View.VISIBLE, cell(stickers, 1, MARKS).getVisibility());
        assertEquals(View.GONE, cell(stickers, 2, MARKS).getVisibility());

        shadowOf(activity.getPackageManager()).deletePackage(CATS);
        // resume() checks the tagged packages again: the uninstalled one loses its mark and its
        // tag, so reinstalling it does not bring the tag back.
        stickers.resume();
        assertEquals(View.GONE, cell(stickers, 1, MARKS).getVisibility());
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertFalse(stickers.hasTag(CATS));
    }

    @Test
    public void tappingAnInstalledPackPreparesIt() {
        StickerListBase stickers = loaded(activity, 0, 5);
        // These static fields keep their values between tests, so they are cleared first to see
        // what this tap sets.
        StickerListBase.stickerPackage = null;
        StickerListBase.targetPackageName = null;
        // Item 0 is this app's own pack, which is installed because it is the app under test.
        cell(stickers, 0, ITEMS).performClick();
        assertEquals(activity.getPackageName(), StickerListBase.stickerPackage);
        assertEquals(activity.getPackageName(), StickerListBase.targetPackageName);
    }
}
