/*
 * A cancelable dialog that points to a Google Play listing and logs a statistics event when it is
 * built. Its message, for a sticker or a theme, is chosen from the package name. Download logs
 * another event, opens the store through GooglePlayLauncher and dismisses; close only dismisses.
 */
package com.talrabex.android.input.simeji.theme.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.GooglePlayLauncher;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

public class GooglePlayPromptDialog extends Dialog implements View.OnClickListener {

  private String storeUrl;
  private String packageName;
  private Context context;

  public GooglePlayPromptDialog(Context c, String packageName, String storeUrl) {
    super(c, R.style.NoTitleDialog);
    context = c;
    this.packageName = packageName;
    this.storeUrl = storeUrl;
    // The layout is inflated without a parent and set as the content at the end, after its
    // listeners and text are in place.
    View rootView = View.inflate(c, R.layout.dialog_gp, null);
    rootView.findViewById(R.id.close).setOnClickListener(this);
    rootView.findViewById(R.id.download).setOnClickListener(this);
    //set description according to the type
    String description = packageName.contains("com.talrabex.android.input.simeji.global.sticker.") ? "Get this sticker for FREE on Google Play" : "Get this theme for FREE on Google Play";
    ((TextView) rootView.findViewById(R.id.description)).setText(description);
    // Both the back button and a touch outside dismiss the dialog.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(rootView);
    ShareStatistics.logEvent(100013);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.close:
        dismiss();
        break;
      case R.id.download:
        ShareStatistics.logEvent(100014);
        GooglePlayLauncher.launch(getContext(), packageName, storeUrl);
        dismiss();
        break;
      default:
        break;
    }
  }
}
