package com.talrabex.android.input.simeji.theme.util.stats;

import android.content.Context;

import com.baidu.a.a.b.f;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the event ids that screens log while they are shown, from start() to stop(), and hands
 * the counts to the analytics SDK on flush. An id logged with a value is counted as "id_value".
 */
public final class ShareStatistics {
    /**
     * Distribution channel reported to the analytics SDK.
     */
    public static String channel = "";

    private static final Map<String, Integer> counts = new HashMap<>();
    private static boolean started;

    private ShareStatistics() {
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized void stop() {
        started = false;
    }

    public static void logEvent(int id) {
        add(String.valueOf(id));
    }

    public static void logEvent(int id, String value) {
        add(id + "_" + value);
    }

    private static synchronized void add(String key) {
        if (started) {
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
    }

    /**
     * Hands the counts so far to the analytics SDK and clears them. Nothing is sent when no event
     * was counted.
     */
    public static synchronized void flush(Context context, boolean immediately) {
        if (counts.isEmpty()) {
            return;
        }
        f.send(context, new HashMap<>(counts), immediately);
        counts.clear();
    }
}
