package com.talrabex.android.input.simeji.theme.template;

/**
 * Callback that receives the outcome of applying.
 */
public interface OnApplyListener {

    public void onApplied(boolean isApplied);

}
