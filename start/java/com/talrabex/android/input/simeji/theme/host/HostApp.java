package com.talrabex.android.input.simeji.theme.host;

import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talrabex.android.input.simeji.theme.App;

/**
 * The host's part under Robolectric: what a device has and Robolectric leaves out, set before the
 * real App starts. A device always has a default input method and a native library folder.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        if (Settings.Secure.getString(getContentResolver(), "default_input_method") == null) {
            Settings.Secure.putString(getContentResolver(), "default_input_method",
                    "com.android.inputmethod.latin/.LatinIME");
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        Fresco.shutDown();
        super.onTerminate();
    }
}
