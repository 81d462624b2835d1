package com.talrabex.android.input.simeji.theme.ad;

/**
 * Ad lifecycle step that StatsReporter maps, per scene, to a stats id.
 */
public enum AdEvent {
    REQ,
    FILL,
    IMP,
    CLICK,
    ERROR;
}
