package com.talrabex.android.input.simeji.theme.ad;

/**
 * Kind of ad held in AdData. NONE is AdData's default.
 */
public enum AdType {
    NONE,
    FACEBOOK_INTERSTITIAL,
    FACEBOOK_NATIVE;
}
