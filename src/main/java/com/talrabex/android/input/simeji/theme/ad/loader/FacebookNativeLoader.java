/*
 * Native counterpart of the interstitial loader. Each load call discards the previous ad object,
 * reads fb_pid, and builds a new ad wired to a NativeListener, then reports REQ under this
 * loader's scene.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.ad.AdEvent;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.StatsReporter;
import com.facebook.ads.v;

// facebook 原生广告
public class FacebookNativeLoader extends AdLoader {
    /**
     * Compared by identity in NativeListener's fill callback, so ads replaced by a later load are
     * ignored.
     */
    v nativeAd;

    public FacebookNativeLoader(Context context, AdScene scene) {
        super(context, scene);

        init();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    private void init() {
    }

    @Override
    public void load() {
        if (nativeAd != null) {
            nativeAd.b();
            nativeAd = null;
        }

        String pid = context.getResources().getString(R.string.fb_pid);
        StatsReporter.logInfo("Facebook PID -- " + pid);

        // Skips the request, and sends no REQ stat, when fb_pid is empty or "test".
        if (TextUtils.isEmpty(pid) || "test".equals(pid)) {
            return;
        }

        nativeAd = new v(context, pid);

        nativeAd.a(new NativeListener(this));

        nativeAd.a();

        StatsReporter.report(context, AdEvent.REQ, scene);
    }
}
