/*
 * Placements an ad can be reported under; NONE is AdData's default and maps to no stats id.
 */
package com.talrabex.android.input.simeji.theme.ad;

public enum AdScene {
    SPLASH_START,
    SPLASH_RESUME,
    SPLASH_EXIT,
    CLICK_ACTIVE,
    NONE;
}
