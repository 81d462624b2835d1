package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;

/**
 * Opens the privacy policy (string privacy_url) in a browser, from a list's privacy footer.
 */
class PrivacyLinkClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
