package com.talrabex.android.input.simeji.theme.template;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.talrabex.android.input.simeji.theme.util.ThemeConfig;

/**
 * Receives the keyboard's answer to ThemeLauncher's apply broadcast and hands it to the
 * registered activity, which must implement OnApplyResultListener. One activity is registered at a
 * time: register in onStart, unregister in onStop.
 */
public class ThemeBroadcastReceiver extends BroadcastReceiver {
    /**
     * The action the keyboard answers with: the apply action plus "_result".
     */
    public static final String ACTION_RESULT = ThemeConfig.applyThemeAction + "_result";

    private static ThemeBroadcastReceiver receiver;

    private final Activity activity;

    private ThemeBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public static void register(Activity activity) {
        receiver = new ThemeBroadcastReceiver(activity);
        IntentFilter filter = new IntentFilter(ACTION_RESULT);
        // The answer comes from another app, so from Android 13 on the receiver is registered as
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    public static void unregister() {
        if (receiver != null) {
            receiver.activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((OnApplyResultListener) activity).handleApplyResult(intent);
    }
}
