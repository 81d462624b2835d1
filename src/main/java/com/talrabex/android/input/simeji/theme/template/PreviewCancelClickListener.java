/*
 * Hides the soft keyboard from the preview edit box's window, then dismisses the ApplyingDialog
 * that owns that box.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancel of the preview edit box: hides the keyboard, then closes the dialog.
 */
class PreviewCancelClickListener implements View.OnClickListener {

    final ApplyingDialog dialog;

    PreviewCancelClickListener(ApplyingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the dialog's edit box, so the keyboard is hidden before dismiss
        // removes that window.
        imm.hideSoftInputFromWindow(dialog.previewEditText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
