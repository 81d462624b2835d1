/*
 * Builds a popup asking the user to install or update the keyboard app, with text chosen by
 * language and by whether the keyboard package is installed. initView inflates the layout, routes
 * both buttons to InstallPopupClickListener and adds the view as content. Japanese mode uses the
 * _ja strings and removes the image container's vertical margins. Otherwise an installed keyboard
 * gets the update description with the app name filled in, and a missing one gets the install
 * description with three words in bold. onTouchEvent reports every touch as handled.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.ThemeConfig;

public class InstallPopupDialog extends Dialog {

    private ImageView closeButton, popupImage;
    private Button installButton;
    private View.OnClickListener clickListener = new InstallPopupClickListener(this);

    public InstallPopupDialog(Context context, int imageId, String appName) {
        super(context, R.style.NoTitleDialog);
        initView(imageId, appName);
    }

    /**
     * Bolds the first occurrence of each of three fixed words, so src must contain all three; a
     * missing word gives index -1 and setSpan throws. A fresh StyleSpan is made for each word,
     * because setting the same span object again would move it rather than add a second one.
     */
    private SpannableString highlightKeywords(String src) {
        SpannableString sb = new SpannableString(src);

        int p1 = src.indexOf("emojis");
        int p2 = src.indexOf("stickers");
        int p3 = src.indexOf("themes");

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD); //Span to make text bold
        sb.setSpan(boldSpan, p1, p1 + "emojis".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        boldSpan = new StyleSpan(Typeface.BOLD); //Span to make text bold
        sb.setSpan(boldSpan, p2, p2 + "stickers".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        boldSpan = new StyleSpan(Typeface.BOLD); //Span to make text bold
        sb.setSpan(boldSpan, p3, p3 + "themes".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return sb;
    }

    private void initView(int imageId, String appName) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_install_popup, null);
        closeButton = (ImageView) v.findViewById(R.id.action_no);
        installButton = (Button) v.findViewById(R.id.action_install);
        closeButton.setOnClickListener(clickListener);
        installButton.setOnClickListener(clickListener);

        popupImage = (ImageView) v.findViewById(R.id.install_popup_img);
        TextView textTitle = (TextView) v.findViewById(R.id.text_title);
        TextView textDesc = (TextView) v.findViewById(R.id.text_desc);
        Resources res = getContext().getResources();
        popupImage.setImageDrawable(res.getDrawable(imageId));
        if (ThemeConfig.isJapanese) {
            textTitle.setText(res.getString(R.string.install_popup_window_title_ja));
            textDesc.setText(res.getString(R.string.install_popup_window_desc_ja));
            installButton.setText(res.getString(R.string.install_popup_window_text_install_ja));
            LinearLayout imgContainer = (LinearLayout) v.findViewById(R.id.img_container);
            // The params are edited in place before the view is added to the dialog at the end of
            // initView.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgContainer.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = 0;

        } else {
            textTitle.setText(res.getString(R.string.install_popup_window_title));
            if (PackageUtils.isPackageInstalled(getContext(), ThemeConfig.keyboardPackage)) {
                // The XXX placeholder in the description is replaced with appName, and the fixed
                // suffix is appended after a space.
                String content = buildText(res.getString(R.string.update_popup_window_desc), appName, "\uD83D\uDE01" + "☺️");
                textDesc.setText(content);
            } else {
                textDesc.setText(highlightKeywords(res.getString(R.string.install_popup_window_desc)));
            }
            installButton.setText(res.getString(R.string.install_popup_window_text_install));
        }
        addContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as handled, and Dialog's default touch handling is not called.
        return true;
    }

    /**
     * Replaces only the first XXX with name, and appends suffix after a space when suffix is
     * non-empty; returns null when content has no XXX. Example: content "Try XXX today", name
     * "Cats", suffix "!" gives "Try Cats today !".
     */
    public String buildText(String content, String name, String suffix) {
        String finalStr = null;
        if (content.contains("XXX")) {
            int p = content.indexOf("XXX");
            String before = content.substring(0, p);
            String after = content.substring(p + "XXX".length(), content.length());
            String text = before + name + after;
            if (!TextUtils.isEmpty(suffix)) {
                finalStr = text + " " + suffix;
            } else {
                finalStr = text;
            }
        }
        return finalStr;
    }
}
