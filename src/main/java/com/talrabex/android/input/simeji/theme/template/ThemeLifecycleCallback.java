package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;

/**
 * Implementations receive prepare and release calls, each with the Context to use.
 */
public interface ThemeLifecycleCallback {
    void prepare(Context context);
    void release(Context context);
}
