// Stand-in for the Facebook Audience Network SDK (an ad service), not the real SDK.
package com.facebook.ads;

import android.content.Context;

/**
 * Native ad.
 */
public class v extends a_2 {
    public v(Context context, String placementId) {
    }
}
