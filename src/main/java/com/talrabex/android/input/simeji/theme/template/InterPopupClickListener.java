/*
 * Routes taps in the keyboard popup by the dialog's type. Type 2 launches the already-installed
 * package with a theme bundle, and types 1 and 3 open the store; each logs its own statistics
 * event. The close icon logs one event and dismisses. Any other view, including the popup's root
 * view, just dismisses. Every path ends by dismissing the dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.GooglePlayLauncher;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

class InterPopupClickListener implements View.OnClickListener {
    final InterPopupDialog dialog;

    InterPopupClickListener(InterPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_install:
                if (this.dialog.type == 2) {
                    Context context = view.getContext();
                    // Launches the dialog's packageName, passing the bundle built by
                    // MainActivity.buildThemeBundle.
                    PackageUtils.launchPackage(context, MainActivity.buildThemeBundle(context), this.dialog.packageName);
                    ShareStatistics.logEvent(100010);
                } else if (this.dialog.type == 3) {
                    ShareStatistics.logEvent(100011);
                    GooglePlayLauncher.openStore(this.dialog.getContext());
                } else if (this.dialog.type == 1) {
                    ShareStatistics.logEvent(100004);
                    GooglePlayLauncher.openStore(this.dialog.getContext());
                }
                this.dialog.dismiss();
                return;
            case R.id.action_no:
                ShareStatistics.logEvent(100005);
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
