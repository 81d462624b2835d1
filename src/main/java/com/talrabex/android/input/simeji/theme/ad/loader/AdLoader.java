/*
 * Base loader holding the context, the scene used for stats, and the listener that
 * InterstitialListener and NativeListener read at each callback.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.ad.AdScene;

public abstract class AdLoader implements AdLoaderContract {
    protected Context context;

    protected AdScene scene;

    protected AdListener adListener;

    public AdLoader(Context context, AdScene scene) {
        this.context = context;
        this.scene = scene;
    }

    @Override
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Once the listener is cleared, the null checks in the SDK listeners stop forwarding later
     * callbacks.
     */
    public void reset() {
        adListener = null;
    }
}
