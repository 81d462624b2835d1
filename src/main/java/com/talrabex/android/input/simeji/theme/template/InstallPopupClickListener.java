/*
 * Handles the install popup's buttons. Install logs one statistics event, opens the store and
 * dismisses; the close icon logs a different event and only dismisses. Any other view is ignored
 * and the dialog stays open.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.GooglePlayLauncher;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

class InstallPopupClickListener implements View.OnClickListener {
    final InstallPopupDialog dialog;

    InstallPopupClickListener(InstallPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_install:
                ShareStatistics.logEvent(100004);
                GooglePlayLauncher.openStore(this.dialog.getContext());
                this.dialog.dismiss();
                return;
            case R.id.action_no:
                ShareStatistics.logEvent(100005);
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
