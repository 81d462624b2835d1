package com.talrabex.android.input.simeji.theme.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.GooglePlayLauncher;

/**
 * The share row used by ShareDialog and ApplyingDialog, and the share intent its buttons send.
 */
public class ShareUtils {

    private static final int[] SHARE_BUTTONS = {
            R.id.share_fb, R.id.share_messenger, R.id.share_twitter, R.id.share_whatsapp,
            R.id.share_snapchat, R.id.share_ins, R.id.share_kik, R.id.share_skype_raider,
            R.id.share_skype_polaris, R.id.share_sys,
    };

    /**
     * root must hold every share_* button.
     */
    public static void bindShareButtons(View root, View.OnClickListener listener) {
        for (int id : SHARE_BUTTONS) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }

    public static void showShareButtons(View root, boolean show) {
        root.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares the store page of context's package as text with packageName, or through the
     * system chooser when packageName is null or not installed. context may be a package
     * context, so the intent starts a new task.
     */
    public static void shareTo(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, GooglePlayLauncher.WEB_URL + context.getPackageName());
        if (packageName == null) {
            intent = Intent.createChooser(intent, null);
        } else {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shareTo(context, null);
        }
    }
}
