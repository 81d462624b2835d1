/*
 * Lists the outcomes that ThemeLauncher.init chooses and ThemeLauncher.launch acts on.
 */
package com.talrabex.android.input.simeji.theme.util;

public enum LaunchAction {
    APPLY_THEME,
    OPEN_FACEMOJI_APP,
    OPEN_LITE_APP,
    GOTO_GOOGLE_PLAY
}
