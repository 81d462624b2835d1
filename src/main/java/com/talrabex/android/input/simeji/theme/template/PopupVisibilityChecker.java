/*
 * Tries every 500 ms to show the keyboard for the popup's preview field, stopping once
 * showKeyboard succeeds or the popup is no longer showing.
 */
package com.talrabex.android.input.simeji.theme.template;

/**
 * 检查弹出面板的显示
 *
 */
class PopupVisibilityChecker implements Runnable {
    final ApplyingDialog popup;

    PopupVisibilityChecker(ApplyingDialog popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (!this.popup.showKeyboard(this.popup.previewEditText) && this.popup.isShowing()) {
            this.popup.handler.postDelayed(this, 500);
        }
    }
}
