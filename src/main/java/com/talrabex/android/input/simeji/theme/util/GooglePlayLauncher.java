package com.talrabex.android.input.simeji.theme.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a package's page in the store app, or the web page when no store app takes the market
 * link.
 */
public class GooglePlayLauncher {
    /**
     * The store's web page of a package is this plus the package name.
     */
    public static final String WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the keyboard's store page.
     */
    public static void openStore(Context context) {
        launch(context, ThemeConfig.keyboardPackage, null);
    }

    /**
     * url is the web page to fall back on; when empty, the package's page on the store web site
     * is used.
     */
    public static void launch(Context context, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(TextUtils.isEmpty(url) ? WEB_URL + packageName : url));
            context.startActivity(intent);
        }
    }
}
