// Stand-in for the Facebook Audience Network SDK (an ad service), not the real SDK.
package com.facebook.ads;

import android.content.Context;

/**
 * Interstitial ad; c() shows it and reports the impression.
 */
public class q extends a_2 {
    public q(Context context, String placementId) {
    }

    public void c() {
        if (listener != null) listener.a(this);
    }
}
