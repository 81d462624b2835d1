/*
 * On each click, logs a statistics event, creates a new ShareDialog for the activity, stores it in
 * the activity's shareDialog field and shows it.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.view.View;

import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

class OpenDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareStatistics.logEvent(100012);
        this.activity.shareDialog = new ShareDialog(this.activity);
        this.activity.shareDialog.show();
    }
}
