package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;

/**
 * Receives the header's and the lists' requests to apply a pack or set its wallpaper, each with
 * the pack's Context.
 */
public interface OnPackActionListener {
    void applyPack(Context context);
    void applyWallpaper(Context context);
}
