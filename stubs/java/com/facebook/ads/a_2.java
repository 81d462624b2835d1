// Stand-in for the Facebook Audience Network SDK (an ad service), not the real SDK.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The ad. a() loads: on the main looper the listener hears b (loaded), then c (filled).
 */
public abstract class a_2 {
    s listener;

    public void a(s listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.b(this);
            if (listener != null) listener.c(this);
        });
    }

    /**
     * Destroy: no callbacks after this.
     */
    public void b() {
        listener = null;
    }
}
