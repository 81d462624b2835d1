/*
 * A dialog that asks whether to resume a download. It shows a text from resources with the
 * download's name put in place of XXX. Cancel and resume clicks go to ResumeClickListener, which
 * reports the choice to the OnResumeListener given at construction.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;

public class ResumeDownloadDialog extends Dialog {

  /**
   * Created after the Dialog constructor returns and before the rest of the constructor wires both
   * buttons to it.
   */
  private final View.OnClickListener clickListener = new ResumeClickListener(this);
  private TextView resumeText;
  private TextView cancelButton;
  private TextView resumeButton;
  OnResumeListener callback;

  public ResumeDownloadDialog(Context context, OnResumeListener listener,DownloadInfo info) {
    super(context, R.style.NoTitlePopupDialog);
    setContentView(R.layout.layout_resume_download_dialog);
    this.cancelButton = (TextView) findViewById(R.id.cancel);
    this.resumeButton = (TextView) findViewById(R.id.resume);
    cancelButton.setOnClickListener(clickListener);
    resumeButton.setOnClickListener(clickListener);
    this.callback = listener;
    resumeText = (TextView) findViewById(R.id.resume_text);
    String formatText = replacePlaceholder(getContext().getResources().getString(R.string.resume_download_text), info.name);
    resumeText.setText(formatText);
  }

  /**
   * Replaces only the first XXX: "Resume XXX now?" with "Pack" gives "Resume Pack now?". A null or
   * empty replacement, or an input without XXX, is returned unchanged.
   */
  public String replacePlaceholder(String input, String replacement) {
    if (!TextUtils.isEmpty(replacement) && input.contains("XXX")) {
      int index = input.indexOf("XXX");
      input = input.substring(0, index) + replacement + input.substring(index+"XXX".length(), input.length());
    }
    return input;
  }
}
