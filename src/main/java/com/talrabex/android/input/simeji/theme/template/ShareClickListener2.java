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
                    ShareUtils.shareTo(mContext, "com.instagram.android");
                    break;
                case R.id.share_kik:
                    ShareUtils.shareTo(mContext, "kik.android");
                    break;
                case R.id.share_messenger:
                    ShareUtils.shareTo(mContext, "com.facebook.orca");
                    break;
                case R.id.share_skype_polaris:
                    ShareUtils.shareTo(mContext, "com.skype.polaris");
                    break;
                case R.id.share_skype_raider:
                    ShareUtils.shareTo(mContext, "com.skype.raider");
                    break;
                case R.id.share_snapchat:
                    ShareUtils.shareTo(mContext, "com.snapchat.android");
                    break;
                case R.id.share_sys:
                    ShareUtils.shareTo(mContext, null);
                    break;
                case R.id.share_whatsapp:
                    ShareUtils.shareTo(mContext, "com.whatsapp");
                    break;
                case R.id.share_fb:
                    ShareUtils.shareTo(mContext, "com.facebook.katana");
                    break;
                case R.id.share_twitter:
                    ShareUtils.shareTo(mContext, "com.twitter.android");
                    break;
            }
            this.dialog.dismiss();
        }
    }
}
