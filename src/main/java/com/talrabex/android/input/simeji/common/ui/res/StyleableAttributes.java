package com.talrabex.android.input.simeji.common.ui.res;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;

/**
 * Attribute sets for obtainStyledAttributes, each listing its attributes by index.
 */
public class StyleableAttributes {

    /**
     * ViewPagerTabs: index 0 is tabLayout, the layout of one tab.
     */
    public static final int[] ViewPagerTabs = {R.attr.tabLayout};
}
