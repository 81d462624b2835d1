/*
 * Lets ThemeLauncher report either a launch type (1 or 2) with the target package, or completion.
 */
package com.talrabex.android.input.simeji.theme.util;

public interface LaunchCallback {
    void onLaunch(int launchType, String targetPackage);
    void onFinished();
}
