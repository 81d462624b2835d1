/*
 * Dialog that inflates the share popup and sends every share button and the root view to one
 * ShareClickListener. It shows a banner image when the package provides one.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ShareUtils;

public class ShareDialog extends Dialog {

    private final View.OnClickListener clickListener = new ShareClickListener(this);

    private Context context;

    public ShareDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sticker_share_popup, null);
        ShareUtils.bindShareButtons(view, this.clickListener);

        // getIdentifier looks the drawable up by name at run time in the context's package. It
        // returns 0 when there is none, and the layout's default image is then kept.
        int resId = this.context.getResources().getIdentifier("apk_banner_preview", "drawable", this.context.getPackageName());
        if (resId > 0) {
            ((ImageView) view.findViewById(R.id.popup_img)).setImageResource(resId);
        }

        // Sending root clicks to the same listener lets a tap outside the buttons dismiss the
        // dialog.
        view.setOnClickListener(this.clickListener);

        addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
