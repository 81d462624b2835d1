/*
 * Requests one interstitial ad per load call using the fb_pid string resource. It wires an
 * InterstitialListener back to this loader and reports a REQ stat under its scene.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.ad.AdEvent;
import com.talrabex.android.input.simeji.theme.ad.AdScene;
import com.talrabex.android.input.simeji.theme.ad.StatsReporter;
import com.facebook.ads.q;

// facebook 插页广告
public class FacebookInterstitialLoader extends AdLoader {
    q interstitialAd;

    public FacebookInterstitialLoader(Context context, AdScene scene) {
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
        // Any earlier ad object gets b() and the field is replaced, so InterstitialListener's
        // identity check ignores fill callbacks from the old object.
        if (interstitialAd != null) {
            interstitialAd.b();
            interstitialAd = null;
        }

        String pid = context.getResources().getString(R.string.fb_pid);
        StatsReporter.logInfo("Facebook PID -- " + pid);

        // An empty pid or the literal "test" ends the call with no ad object and no REQ stat,
        // leaving interstitialAd null.
        if (TextUtils.isEmpty(pid) || "test".equals(pid)) {
            return;
        }
        interstitialAd = new q(context, pid);

        interstitialAd.a(new InterstitialListener(this));

        interstitialAd.a();

        StatsReporter.report(context, AdEvent.REQ, scene);
    }

    /**
     * Performs the same teardown as the start of load, then reset drops the listener.
     */
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.b();
            interstitialAd = null;
        }

        reset();
    }
}
