package com.talrabex.android.input.simeji.theme.ad.controller;

import android.content.Context;

/**
 * Base of the ad controllers: the context they load and report stats with.
 */
public abstract class AdBase {
    protected Context context;

    public AdBase(Context context) {
        this.context = context;
    }
}
