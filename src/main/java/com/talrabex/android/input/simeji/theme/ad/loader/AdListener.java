/*
 * Callbacks that the SDK listener classes forward to. onAdLoaded has an empty default, so
 * implementers need only the other five.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

import com.talrabex.android.input.simeji.theme.ad.AdData;

public interface AdListener {
    default void onAdLoaded(Object object) {}

    void onAdFilled(AdData data);

    void onAdFailed(Object error);

    void onAdClicked(Object object);

    void onAdImpressed(Object object);

    void onAdDismissed(Object object);
}
