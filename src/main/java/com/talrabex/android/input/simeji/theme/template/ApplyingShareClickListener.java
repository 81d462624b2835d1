/*
 * Handles a click on a share button of an ApplyingDialog. It maps the button's id to the package
 * of the app to share with and calls ShareUtils.shareTo, which sends the store link of the
 * context's package. The dialog's mContext is read on each click. After the share call the dialog
 * is dismissed, even for an id that none of the cases match.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ShareUtils;

class ApplyingShareClickListener implements View.OnClickListener {
    final ApplyingDialog dialog;

    ApplyingShareClickListener(ApplyingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context context = this.dialog.mContext;
        // A null context skips both the share and the dismiss, so the dialog stays open.
        if (context != null) {
            switch (view.getId()) {
                case R.id.share_ins:
                    ShareUtils.shareTo(context, "com.instagram.android");
                    break;
                case R.id.share_kik:
                    ShareUtils.shareTo(context, "kik.android");
                    break;
                case R.id.share_messenger:
                    ShareUtils.shareTo(context, "com.facebook.orca");
                    break;
                case R.id.share_skype_polaris:
                    ShareUtils.shareTo(context, "com.skype.polaris");
                    break;
                case R.id.share_skype_raider:
                    ShareUtils.shareTo(context, "com.skype.raider");
                    break;
                case R.id.share_snapchat:
                    ShareUtils.shareTo(context, "com.snapchat.android");
                    break;
                // share_sys passes null, so shareTo uses the system chooser; it also falls back to
                // the chooser when a named app is not installed.
                case R.id.share_sys:
                    ShareUtils.shareTo(context, null);
                    break;
                case R.id.share_whatsapp:
                    ShareUtils.shareTo(context, "com.whatsapp");
                    break;
                case R.id.share_fb:
                    ShareUtils.shareTo(context, "com.facebook.katana");
                    break;
                case R.id.share_twitter:
                    ShareUtils.shareTo(context, "com.twitter.android");
                    break;
            }
            this.dialog.dismiss();
        }
    }
}
