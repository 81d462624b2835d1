/*
 * Routes the dialog's two buttons to its callback: cancel reports false and resume reports true to
 * onResumeChosen. Nothing happens when there is no callback, other views are ignored, and the
 * dialog is not dismissed here.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;

class ResumeClickListener implements View.OnClickListener {
  final ResumeDownloadDialog dialog;

  ResumeClickListener(ResumeDownloadDialog resumeDownloadDialog) {
    dialog = resumeDownloadDialog;

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cancel:
        if(dialog.callback != null) {
          dialog.callback.onResumeChosen(false);
        }
        return;
      case R.id.resume:
        if(dialog.callback != null) {
          dialog.callback.onResumeChosen(true);
        }
        return;
    }
  }
}
