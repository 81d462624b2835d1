package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.template.OnPackActionListener;

/**
 * Header of the main screen. Its apply button applies this app's own pack, its wallpaper button
 * sets the pack's wallpaper. Both buttons are children in the layout.
 */
public class MainHeaderView extends LinearLayout implements View.OnClickListener {

    private OnPackActionListener callback;

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickMainHeaderViewListener(OnPackActionListener callback) {
        this.callback = callback;
        findViewById(R.id.header_apply).setOnClickListener(this);
        findViewById(R.id.header_wallpaper).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_apply:
                // The pack to apply and to mark in the lists is this app itself.
                StickerListBase.stickerPackage = getContext().getPackageName();
                StickerListBase.targetPackageName = getContext().getPackageName();
                callback.applyPack(getContext());
                break;
            case R.id.header_wallpaper:
                callback.applyWallpaper(getContext());
                break;
        }
    }
}
