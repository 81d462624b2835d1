/*
 * Shows a popup telling the user that an item needs a particular keyboard app, whose visible name
 * is read from the package manager using packageName. type chooses the message and button label: 1
 * asks to download, 2 asks to switch, 3 asks to update, and any other value leaves the layout's
 * text. The root view and both buttons share one InterPopupClickListener, which acts on the same
 * type and packageName.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.App;

public class InterPopupDialog extends Dialog {

    private ImageView closeButton, popupImage;
    private Button installButton;
    private String appName = "";
    /**
     * Read by InterPopupClickListener; only the values 1 to 3 have a message and an action.
     */
    int type = 0;
    String packageName;
    private View.OnClickListener clickListener = new InterPopupClickListener(this);

    public InterPopupDialog(Context context, String appName, int type, String packageName) {
        super(context, R.style.NoTitleDialog);
        this.appName = appName;
        this.type = type;
        this.packageName = packageName;
        setupView();
    }

    private void setupView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_install_popup_inter, null);
        closeButton = (ImageView) v.findViewById(R.id.action_no);
        installButton = (Button) v.findViewById(R.id.action_install);
        closeButton.setOnClickListener(clickListener);
        installButton.setOnClickListener(clickListener);

        popupImage = (ImageView) v.findViewById(R.id.install_popup_img);
        TextView textDesc = (TextView) v.findViewById(R.id.text_desc);
        Resources res = getContext().getResources();
        popupImage.setImageDrawable(res.getDrawable(R.drawable.install_popup_window_img));

        // Fallback label kept when the lookup throws, for example when packageName is not
        // installed or App.instance is null.
        String keyboardName = "Facemoji Keyboard";
        try {
            keyboardName = String.valueOf(App.instance.getPackageManager().getApplicationLabel(App.instance.getPackageManager().getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case 1:
                String content = "This XXX supports only " + keyboardName + ". Download " + keyboardName + " to activate it now.";
                // replace swaps every XXX for appName; example: appName "theme" gives "This theme
                // supports only ...".
                content = content.replace("XXX", appName);

                installButton.setText("Download");
                textDesc.setText(content);
                break;
            case 2:
                String content2 = "This XXX supports only " + keyboardName + ". Switch to " + keyboardName + " now.";
                content2 = content2.replace("XXX", appName);

                installButton.setText("Active Now");
                textDesc.setText(content2);
                break;
            case 3:
                String content3 = "Your " + keyboardName + " is too old. Please download the newest version to activate this XXX .";
                content3 = content3.replace("XXX", appName);
                installButton.setText("Update Now");
                textDesc.setText(content3);
                break;
            default:
                break;
        }

        // A tap on the background also reaches the click listener, whose default branch dismisses.
        v.setOnClickListener(clickListener);
        addContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

    }

}
