package com.talrabex.android.input.simeji.theme.template;

import android.content.Intent;

/**
 * Receives the keyboard's answer to an apply request, as handed over by ThemeBroadcastReceiver.
 */
public interface OnApplyResultListener {
    /**
     * intent is the keyboard's answer; a "result" text in its extras means the pack was not
     * applied.
     */
    void handleApplyResult(Intent intent);
}
