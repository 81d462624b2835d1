// Stand-in for an outside analytics service's SDK (init and upload). It keeps the config, writes
// each batch of counts to the log and keeps the last batch; nothing leaves the device.
package com.baidu.a.a.b;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class f {
    public static e config;
    public static Map<String, Integer> lastBatch;

    public static void a(e config) {
        f.config = config;
    }

    public static void send(Context context, Map<String, Integer> counts, boolean immediately) {
        lastBatch = counts;
        Log.d("Analytics", "counts " + counts + (immediately ? " (now)" : ""));
    }
}
