/*
 * Collects static helpers over the package manager, input-method settings, this app's manifest
 * meta-data and a persisted user ID. Meta-data reads look only at this app's own manifest and fall
 * back to 0 or null; getPackageType builds on them to pick URL paths and launch extras. Keyboard
 * checks combine the installed version with minimums from meta-data and preferences. The user ID
 * is generated in the uppercase UUID form that isUuid accepts.
 */
package com.talrabex.android.input.simeji.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talrabex.android.input.simeji.theme.App;
import com.baidu.lib.core.util.IdStore;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class PackageUtils {
    private static final AtomicInteger counter = new AtomicInteger(1);

    /**
     * Uppercase only, because isUuid accepts only uppercase hex; lowercase digits would make every
     * generated ID fail validation.
     */
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

    /**
     * Each of the count characters is drawn independently from the 16 digits; a count of 0 yields
     * an empty string.
     */
    private static String randomHex(Random random, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(hexDigits[random.nextInt(16)]);
        }
        return builder.toString();
    }

    /**
     * Creates DCIM/Camera under the external storage root, parents included, only when it is
     * missing and the root is known.
     */
    public static void ensureCameraDir() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            dir = new File(dir, "DCIM/Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Returns true once the install view has been started; a null context or a missing file
     * returns false without starting anything.
     */
    public static boolean installApk(Context context, String path) {
        boolean ok = false;
        if (context != null) {
            File apkFile = new File(path);
            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                // NEW_TASK lets a non-activity context, such as the application, start the
                // installer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(intent);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * The extra_entry value follows this app's own package type, not the launched package's: 0
     * gives 11, 1 gives 12 and 2 gives 13. Any other type throws, and a package without a launch
     * intent is skipped.
     */
    public static void launchPackage(Context context, Bundle data, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            switch (PackageUtils.getPackageType(context)) {
                case 0:
                    intent.putExtra("extra_entry", 11);
                    break;
                case 1:
                    intent.putExtra("extra_entry", 12);
                    break;
                case 2:
                    intent.putExtra("extra_entry", 13);
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            intent.putExtra("bundle", data);
            context.startActivity(intent);
        }
    }

    /**
     * Stops at the first installed package whose manifest sets pre_install to true or whose name
     * is the keyboard package; a failed info lookup counts as having no meta-data.
     * ThemeLauncher.init picks its candidates by the same test.
     */
    public static boolean hasPreInstalledPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgInfoList = pm.getInstalledPackages(0);
        for (PackageInfo pkgInfo : pkgInfoList) {
            boolean defaultInstallByPreload;

            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = pm.getApplicationInfo(pkgInfo.packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            defaultInstallByPreload = (applicationInfo != null && applicationInfo.metaData != null) && applicationInfo.metaData.getBoolean("pre_install", false);

            if (defaultInstallByPreload
                    || pkgInfo.packageName.equals(ThemeConfig.keyboardPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The version floor applies only when the context's package differs from App.instance's. For
     * types 1 and 2 a version below 88 fails, so type 1 with 87 gives false and with 88 gives
     * true; type 0 always passes.
     */
    public static boolean isVersionSupported(Context context, int version) {
        int type = getMetaDataInt(context, "key_package_type");
        if (!context.getPackageName().equals(App.instance.getPackageName())) {
            if (type == 1 && version < 88) {
                return false;
            } else if (type == 2 && version < 88) {
                return false;
            }
        }
        return true;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an unset default input method matches a null
     * package name.
     */
    public static boolean isDefaultInputMethod(Context context, String packageName) {
        return TextUtils.equals(getDefaultInputMethodPackage(context), packageName);
    }

    /**
     * Either flag counts, so a preinstalled app that has since been updated is still treated as a
     * system app.
     */
    public static boolean isSystemApp(PackageInfo packageInfo) {
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                || ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    /**
     * Anchored, uppercase-only 8-4-4-4-12 pattern; a lowercase or braced ID fails and is replaced
     * in getOrCreateUserId.
     */
    private static boolean isUuid(String string) {
        String regex = "^[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}$";

        return Pattern.compile(regex).matcher(string).matches();
    }

    /**
     * Produces 36 characters in the same grouping that isUuid checks, so a generated ID always
     * passes it.
     */
    private static String generateUuid() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        builder.append(randomHex(random, 8));
        builder.append("-");
        builder.append(randomHex(random, 4));
        builder.append("-");
        builder.append(randomHex(random, 4));
        builder.append("-");
        builder.append(randomHex(random, 4));
        builder.append("-");
        builder.append(randomHex(random, 12));
        return builder.toString();
    }

    // True when the installed keyboard's version is unsupported or below the required minimum
    public static boolean isKeyboardUpdateNeeded(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            int version = pm.getPackageInfo(ThemeConfig.keyboardPackage, 0).versionCode;
            // The stricter of the manifest minimum and the stored minimum wins: 100 and 120 give
            // 120, so an installed 110 needs an update. Missing values read as 0 and impose no
            // floor, and a keyboard that is not installed returns false.
            int minVersion = Math.max(
                    PackageUtils.getMetaDataInt(context, "min_support_version"),
                    PreferencesHelper.getInt(context, "key_support_keyboard_min_version", 0));
            if (!PackageUtils.isVersionSupported(context, version) || version < minVersion) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches any enabled input method that belongs to the package, not one specific service
     * within it.
     */
    public static boolean isInputMethodEnabled(Context context, String packageName) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        List<InputMethodInfo> inputMethods = imm.getEnabledInputMethodList();

        for (InputMethodInfo inputMethodInfo : inputMethods) {
            if (packageName.equals(inputMethodInfo.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always reads from this app's own manifest; returns null when the key or the meta-data block
     * is absent, or when the lookup fails.
     */
    public static String getMetaDataString(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getApplicationInfo().packageName;
        String value = null;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Uses contains rather than equality, so any default package name that contains the keyboard
     * package string also counts.
     */
    public static boolean isDefaultKeyboard(Context context) {
        String pkgName = getDefaultInputMethodPackage(context);
        return pkgName != null && pkgName.contains(ThemeConfig.keyboardPackage);
    }

    /**
     * Returns 0 for an absent key, which callers read as package type 0, non-Japanese input or no
     * minimum version.
     */
    public static int getMetaDataInt(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getApplicationInfo().packageName;
        int value = 0;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                value = metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The setting holds package/service, and the part before the first slash is kept, so
     * com.example.ime/.Service becomes com.example.ime. A value without a slash is returned as is,
     * and the result is null when the setting is unset.
     */
    public static String getDefaultInputMethodPackage(Context context) {
        String defInputPkg = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        if (defInputPkg != null && defInputPkg.indexOf('/') != -1) {
            defInputPkg = defInputPkg.substring(0, defInputPkg.indexOf('/'));
        }
        return defInputPkg;
    }

    /**
     * Any failure, including a package that is not installed, yields -1 so callers can tell it
     * apart from a found version.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pkgInfo != null) {
                return pkgInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Synchronized so that concurrent callers cannot store two different IDs. Sources are tried in
     * order: the stored value, then IdStore.readUserId, then a random ID. The chosen ID is stored
     * and passed to IdStore.keepUserId.
     */
    public static synchronized String getOrCreateUserId(Context context) {
        SharedPreferences preference = context.getSharedPreferences("simeji_multi_preference", Context.MODE_PRIVATE);
        String userId = preference.getString("key_simeji_user_id", null);
        // Because stored values that are not uppercase UUIDs are rejected, a corrupted or
        // lowercase ID is replaced rather than returned.
        if (TextUtils.isEmpty(userId) || !isUuid(userId)) {
            userId = IdStore.readUserId(context);

            if (TextUtils.isEmpty(userId) || !isUuid(userId)) {
                userId = generateUuid();
            }

            // Reached only when an ID had to be recovered or generated; a valid stored ID returns
            // without any write. commit writes synchronously, so the ID is on disk before
            // IdStore.keepUserId runs.
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("key_simeji_user_id", userId);
            editor.commit();

            IdStore.keepUserId(context, userId);
        }
        return userId == null ? "" : userId;
    }

    /**
     * Any nonzero meta-data value counts as Japanese input.
     */
    public static boolean isJapaneseInput(Context context) {
        return getMetaDataInt(context, "key_is_input_type_ja") != 0;
    }

    /**
     * Any exception from the lookup, not only a missing package, reads as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pkgInfo != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Values 0, 1 and 2 are the only ones that the switches in getPackageApiUrl and launchPackage
     * accept.
     */
    public static int getPackageType(Context context) {
        return getMetaDataInt(context, "key_package_type");
    }
}
