/*
 * Wraps the default SharedPreferences with typed getters and setters plus a first-start flag.
 * Every call looks the preferences up again, and getters fall back to defValue if none come back.
 * Writes use apply on API 14 and later and commit below it.
 */
package com.talrabex.android.input.simeji.theme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.talrabex.android.input.simeji.theme.App;

public class PreferencesHelper {
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);

            // apply returns before the write reaches disk, whereas commit blocks; a read right
            // after either call still sees the new value in memory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * isKeyboardUpdateNeeded reads its stored minimum keyboard version through this getter, with a
     * default of 0.
     */
    public static int getInt(Context context, String key, int defValue) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int ret = defValue;

        if (sp != null) {
            ret = sp.getInt(key, defValue);
        }

        return ret;
    }

    public static String getString(Context context, String key, String defValue) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        String ret = defValue;

        if (sp != null) {
            ret = sp.getString(key, defValue);
        }

        return ret;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        boolean ret = defValue;

        if (sp != null) {
            ret = sp.getBoolean(key, defValue);
        }

        return ret;
    }

    /**
     * Defaults to true, so it stays true until markFirstStartDone has stored false.
     */
    public static boolean isFirstStart() {
        return PreferencesHelper.getBoolean(App.instance, "APP_FIRST_START", true);
    }

    public static void markFirstStartDone() {
        PreferencesHelper.putBoolean(App.instance, "APP_FIRST_START", false);
    }
}
