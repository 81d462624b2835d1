/*
 * Click handler for ShareDialog that maps each share button id to a target app package. It logs
 * event 200009 with that package through ShareStatistics, then starts sharing with
 * ShareUtils.shareTo. The system share button logs an empty package and passes null to shareTo
 * instead. Every click ends by dismissing the dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ShareUtils;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

class ShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    ShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = this.dialog.getContext();
        // A view whose id matches no case, such as the dialog root that ShareDialog also wires
        // here, shares nothing and only dismisses.
        switch (view.getId()) {
            case R.id.share_fb:
                ShareStatistics.logEvent(200009, "com.facebook.katana");
                ShareUtils.shareTo(context, "com.facebook.katana");
                break;
            case R.id.share_messenger:
                ShareStatistics.logEvent(200009, "com.facebook.orca");
                ShareUtils.shareTo(context, "com.facebook.orca");
                break;
            case R.id.share_twitter:
                ShareStatistics.logEvent(200009, "com.twitter.android");
                ShareUtils.shareTo(context, "com.twitter.android");
                break;
            case R.id.share_whatsapp:
                ShareStatistics.logEvent(200009, "com.whatsapp");
                ShareUtils.shareTo(context, "com.whatsapp");
                break;
            case R.id.share_snapchat:
                ShareStatistics.logEvent(200009, "com.snapchat.android");
                ShareUtils.shareTo(context, "com.snapchat.android");
                break;
            case R.id.share_ins:
                ShareStatistics.logEvent(200009, "com.instagram.android");
                ShareUtils.shareTo(context, "com.instagram.android");
                break;
            case R.id.share_kik:
                ShareStatistics.logEvent(200009, "kik.android");
                ShareUtils.shareTo(context, "kik.android");
                break;
            case R.id.share_skype_raider:
                // The two Skype package names each have their own button, so each is shared to
                // directly.
                ShareStatistics.logEvent(200009, "com.skype.raider");
                ShareUtils.shareTo(context, "com.skype.raider");
                break;
            case R.id.share_skype_polaris:
                ShareStatistics.logEvent(200009, "com.skype.polaris");
                ShareUtils.shareTo(context, "com.skype.polaris");
                break;
            case R.id.share_sys:
                ShareStatistics.logEvent(200009, "");
                ShareUtils.shareTo(context, null);
                break;
        }
        // Dismissing after the switch, not inside each case, means any tap handled here closes the
        // dialog.
        dialog.dismiss();
    }
}
