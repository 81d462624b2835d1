/*
 * Resolves a drawable name to a resource ID in the context's own package, falling back when the
 * name is unknown.
 */
package com.talrabex.android.input.simeji.theme.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    public static int defaultDrawableId = 0;

    public static int getDrawableId(Context context, String name) {
        Resources res = context.getResources();
        String pkgName = context.getPackageName();

        int resId = res.getIdentifier(name, "drawable", pkgName);
        // getIdentifier returns 0 for an unknown name, which is replaced by defaultDrawableId,
        // itself 0 unless set.
        if (resId <= 0) {
            resId = defaultDrawableId;
        }

        return resId;
    }
}
