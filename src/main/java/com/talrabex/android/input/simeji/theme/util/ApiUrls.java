/*
 * Builds the server endpoint prefixes, choosing hosts and paths from the package type and the
 * Japanese-input flag. Every prefix ends in ?, & or package= so callers can append query values
 * directly.
 */
package com.talrabex.android.input.simeji.theme.util;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.App;

public class ApiUrls {
    /** The store hosts, read once from System properties (the tests point them at a local server). */
    private static final String storeUrl = System.getProperty("themestore.url", "https://themestore.example");
    private static final String statsUrl = System.getProperty("stats.url", "https://stats.example");
    /**
     * Computed once at class initialisation from App.instance, so an unsupported package type
     * makes loading this class fail with ExceptionInInitializerError.
     */
    public static final String packageApiUrl = getPackageApiUrl(App.instance);
    public static final String recommendUrl = ThemeConfig.isJapanese
            ? statsUrl + "/theme-skins/android/getApkRecTheme?"
            : storeUrl + "/theme-skins/androidI18n/getApkRec?version=1&";

    public static String getPackageApiUrl(Context context) {
        String url;
        // Types 0, 1 and 2 map to the skin, sticker and emoji lookup paths; any other value throws
        // IllegalArgumentException.
        switch (PackageUtils.getPackageType(context)) {
            case 0:
                url = storeUrl + "/theme-skins/androidI18n/getSkinByPkg?package=";
                break;
            case 1:
                url = storeUrl + "/smallapp/sticker/androidI18n/getStickerByPkg?package=";
                break;
            case 2:
                url = storeUrl + "/smallapp/emoji/androidI18n/getEmojiByPkg?package=";
                break;
            default:
                throw new IllegalArgumentException();
        }
        return url;
    }
}
