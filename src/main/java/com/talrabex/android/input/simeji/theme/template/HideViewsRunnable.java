/*
 * Posted by ApplyingDialog.showResult with a 1500 ms delay, it makes the dialog's progress image
 * and status text invisible, skipping whichever is null.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;

class HideViewsRunnable implements Runnable {

    final ApplyingDialog owner;

    HideViewsRunnable(ApplyingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        if (owner.applyingImage != null) {
            owner.applyingImage.setVisibility(View.INVISIBLE);
        }
        if (owner.enableText != null) {
            owner.enableText.setVisibility(View.INVISIBLE);
        }
    }

}
