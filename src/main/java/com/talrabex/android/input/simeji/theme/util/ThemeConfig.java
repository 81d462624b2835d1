/*
 * Derives the keyboard package, apply-theme action and package type once, at class initialisation,
 * from App.instance's manifest meta-data, so App.instance must be set before first use.
 */
package com.talrabex.android.input.simeji.theme.util;

import com.talrabex.android.input.simeji.theme.App;

public class ThemeConfig {
    public static final boolean isJapanese = PackageUtils.isJapaneseInput(App.instance);
    public static final String keyboardPackage = isJapanese ? "com.talrabex.android.input.simeji" : "com.simejikeyboard";
    public static final String applyThemeAction = isJapanese ? "com.talrabex.android.input.simeji.action.apply_theme" : "com.talrabex.android.input.simeji.grobal.action.apply_theme";
    public static final int keyboardVersion = PackageUtils.getPackageType(App.instance);

}
