/*
 * Decides how to hand a theme to a keyboard and then does it. init must run first: it scans
 * installed packages for candidates (preinstalled ones or the keyboard package) and stores a
 * LaunchAction and targetPackage in static fields. launch also needs setCallback to have been
 * called; it broadcasts the theme bundle to the target and reports the outcome through
 * LaunchCallback. All state is static, so a later init overwrites the choice for every caller.
 */
package com.talrabex.android.input.simeji.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThemeLauncher {
    private static String targetPackage;
    private static LaunchCallback callback;

    private static Set<PackageInfo> candidatePackages;
    private static List<PackageInfo> installedPackages;
    private static LaunchAction action;

    public static String getTargetPackage() {
        if (TextUtils.isEmpty(targetPackage)) {
            return ThemeConfig.keyboardPackage;
        }
        return targetPackage;
    }

    public static void init(Context context) {
        candidatePackages = new HashSet<PackageInfo>();
        PackageManager pm = context.getPackageManager();
        installedPackages = pm.getInstalledPackages(0);
        for (PackageInfo pi : installedPackages) {
            boolean defaultInstallByPreload;

            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = pm.getApplicationInfo(pi.packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            defaultInstallByPreload = (applicationInfo != null && applicationInfo.metaData != null) && applicationInfo.metaData.getBoolean("pre_install", false);

            if (defaultInstallByPreload
                    || TextUtils.equals(pi.packageName, ThemeConfig.keyboardPackage)) {
                candidatePackages.add(pi);
            }
        }

        // With no candidates, the target falls back to the keyboard package and the action is
        // GOTO_GOOGLE_PLAY.
        if (candidatePackages.size() == 0) {
            action = LaunchAction.GOTO_GOOGLE_PLAY;
            targetPackage = ThemeConfig.keyboardPackage;
            return;
        }

        String defInputPkg = PackageUtils.getDefaultInputMethodPackage(context);
        // A candidate that is the current default input method wins outright and gets APPLY_THEME.
        for (PackageInfo pi : candidatePackages) {
            if (TextUtils.equals(pi.packageName, defInputPkg)) {
                action = LaunchAction.APPLY_THEME;
                targetPackage = defInputPkg;
                return;
            }
        }

        boolean has = false;
        // has ends true only if some candidate is a system app; HashSet order is unspecified, so
        // when several candidates are system apps, which one becomes the target is arbitrary.
        for (PackageInfo pi : candidatePackages) {
            has = PackageUtils.isSystemApp(pi);
            if (has) {
                targetPackage = pi.packageName;
                break;
            }
        }

        boolean hasNative = false;
        for (PackageInfo pi : candidatePackages) {
            hasNative = TextUtils.equals(pi.packageName, ThemeConfig.keyboardPackage);
            if (hasNative) {
                // A system candidate's target is kept over the keyboard package: with a non-system
                // keyboard package and a preinstalled system app X, targetPackage stays X and the
                // action is OPEN_LITE_APP.
                targetPackage = has ? targetPackage : pi.packageName;
                break;
            }
        }

        if (has) {
            action = LaunchAction.OPEN_LITE_APP;
        } else if (hasNative) {
            action = LaunchAction.OPEN_FACEMOJI_APP;
        } else {
            // When no candidate is a system app or the keyboard package, an arbitrary element of
            // the set is chosen.
            PackageInfo pi = (PackageInfo) candidatePackages.toArray()[0];
            action = LaunchAction.OPEN_LITE_APP;
            targetPackage = pi.packageName;
        }
    }

    public static void launch(Context context, Bundle data) {
        // Switching on a null action throws NullPointerException, which happens when init has not
        // run.
        switch (action) {
            // Only APPLY_THEME finishes through onFinished; both open actions report launch type
            // 2, and GOTO_GOOGLE_PLAY or any other value reports type 1.
            case APPLY_THEME:
                sendApplyBroadcast(context, data, true);
                break;
            case OPEN_FACEMOJI_APP:
                sendApplyBroadcast(context, data, false);
                notifyLaunchFacemoji();
                break;
            case OPEN_LITE_APP:
                sendApplyBroadcast(context, data, false);
                notifyLaunchFacemoji();
                break;
            case GOTO_GOOGLE_PLAY:
                notifyLaunchLite();
                break;
            default:
                notifyLaunchLite();
        }
    }

    private static void sendApplyBroadcast(Context context, Bundle data, boolean execute) {
        Intent intent = new Intent(ThemeConfig.applyThemeAction);
        intent.putExtra("bundle", data);
        // setPackage limits delivery to receivers in targetPackage.
        intent.setPackage(targetPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
        if (execute) {
            callback.onFinished();
        }
    }

    public static void setCallback(LaunchCallback callback) {
        ThemeLauncher.callback = callback;
    }

    private static void notifyLaunchLite() {
        callback.onLaunch(1, targetPackage);
    }

    private static void notifyLaunchFacemoji() {
        callback.onLaunch(2, targetPackage);
    }
}
