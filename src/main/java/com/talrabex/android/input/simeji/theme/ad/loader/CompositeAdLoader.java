/*
 * Fans one load call out to two loaders, an interstitial loader for this scene and a native loader
 * fixed to CLICK_ACTIVE, and passes each of them the composite's listener.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.talrabex.android.input.simeji.theme.ad.AdScene;

// 广告数据聚合
public class CompositeAdLoader extends AdLoader {
    FacebookInterstitialLoader interstitialLoader;
    private FacebookNativeLoader nativeLoader;

    public CompositeAdLoader(Context context, AdScene scene) {
        super(context, scene);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void load() {
        // New loaders are built on every call, so the listener must already be set. loadAll copies
        // adListener once, and later setAdListener calls on the composite do not reach the child
        // loaders.
        List<AdLoaderContract> loaders = new ArrayList<>();

        interstitialLoader = new FacebookInterstitialLoader(context, scene);
        nativeLoader = new FacebookNativeLoader(context, AdScene.CLICK_ACTIVE);

        loaders.add(interstitialLoader);
        loaders.add(nativeLoader);

        loadAll(loaders);
    }

    private void loadAll(List<AdLoaderContract> loaders) {
        if (loaders == null) {
            return;
        }
        for (AdLoaderContract item : loaders) {
            if (item == null) {
                continue;
            }
            if (!item.isAvailable()) {
                continue;
            }
            item.setAdListener(adListener);
            item.load();
        }
    }

    /**
     * Only the interstitial loader is released, since FacebookNativeLoader has no release method.
     * reset then clears the composite's own listener, not the child loaders' copies.
     */
    public void release() {
        if (interstitialLoader != null) {
            interstitialLoader.release();
        }
        reset();
    }
}
