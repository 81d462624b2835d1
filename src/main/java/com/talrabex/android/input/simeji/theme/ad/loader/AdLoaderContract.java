/*
 * isAvailable gates load in CompositeAdLoader; the listener must be set before load for callbacks
 * to arrive.
 */
package com.talrabex.android.input.simeji.theme.ad.loader;

public interface AdLoaderContract {
    boolean isAvailable();

    void load();

    void setAdListener(AdListener listener);
}
