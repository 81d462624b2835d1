package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ShareUtils;

class ShareClickListener2 implements View.OnClickListener {
    final ApplyingDialog dialog;

    ShareClickListener2(ApplyingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Context mContext = this.dialog.mContext;
        if (mContext != null) {
            switch (view.getId()) {
                case R.id.share_ins:
                    ShareUtils.shareToApp(mContext, "com.instagram.android");
                    break;
                case R.id.share_kik:
                    ShareUtils.shareToApp(mContext, "kik.android");
                    break;
                case R.id.share_messenger:
                    ShareUtils.shareToApp(mContext, "com.facebook.orca");
                    break;
                case R.id.share_skype_polaris:
                    ShareUtils.shareToApp(mContext, "com.skype.polaris");
                    break;
                case R.id.share_skype_raider:
                    ShareUtils.shareToApp(mContext, "com.skype.raider");
                    break;
                case R.id.share_snapchat:
                    ShareUtils.shareToApp(mContext, "com.snapchat.android");
                    break;
                case R.id.share_sys:
                    ShareUtils.shareToApp(mContext, null);
                    break;
                case R.id.share_whatsapp:
                    ShareUtils.shareToApp(mContext, "com.whatsapp");
                    break;
                case R.id.share_fb:
                    ShareUtils.shareToApp(mContext, "com.facebook.katana");
                    break;
                case R.id.share_twitter:
                    ShareUtils.shareToApp(mContext, "com.twitter.android");
                    break;
            }
            this.dialog.dismiss();
        }
    }
}
