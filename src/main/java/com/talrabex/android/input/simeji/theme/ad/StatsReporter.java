/*
 * Translates an ad event in a given scene into a numeric statistics id and records it through
 * ShareStatistics.logEvent. report picks the id with a nested switch, first on scene and then on
 * event. logInfo and logError have empty bodies, so the messages built for them are discarded. The
 * loaders call report for requests, and their listeners call it for errors, clicks and fills.
 */
package com.talrabex.android.input.simeji.theme.ad;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;

public class StatsReporter {
    public static final String TAG = StatsReporter.class.getSimpleName();

    /**
     * context is only checked for null and is not otherwise used. scene and event must be
     * non-null, because switching on a null enum throws NullPointerException.
     */
    public static void report(Context context, AdEvent event, AdScene scene) {
        if (context == null) {
            return;
        }

        // Stays -1 for scene NONE, or for any event other than REQ, FILL, IMP, CLICK and ERROR;
        // the id > 0 check below then skips logging.
        int id = -1;

        switch (scene) {
            case SPLASH_START: {
                switch (event) {
                    case REQ: {
                        id = 300107;
                        break;
                    }

                    case FILL: {
                        id = 300108;
                        break;
                    }

                    case IMP: {
                        id = 300109;
                        break;
                    }

                    case CLICK: {
                        id = 300110;
                        break;
                    }

                    case ERROR: {
                        id = 300111;
                        break;
                    }

                    default: {
                        break;
                    }
                }

                break;
            }

            // SPLASH_RESUME and SPLASH_EXIT share the REQ, FILL and ERROR ids (300112, 300113,
            // 300114) and differ only for IMP and CLICK. For example, a click is 300116 here but
            // 300118 under SPLASH_EXIT.
            case SPLASH_RESUME: {
                switch (event) {
                    case REQ: {
                        id = 300112;
                        break;
                    }

                    case FILL: {
                        id = 300113;
                        break;
                    }

                    case IMP: {
                        id = 300115;
                        break;
                    }

                    case CLICK: {
                        id = 300116;
                        break;
                    }

                    case ERROR: {
                        id = 300114;
                        break;
                    }

                    default: {
                        break;
                    }
                }

                break;
            }

            case SPLASH_EXIT: {
                switch (event) {
                    case REQ: {
                        id = 300112;
                        break;
                    }

                    case FILL: {
                        id = 300113;
                        break;
                    }

                    case IMP: {
                        id = 300117;
                        break;
                    }

                    case CLICK: {
                        id = 300118;
                        break;
                    }

                    case ERROR: {
                        id = 300114;
                        break;
                    }

                    default: {
                        break;
                    }
                }

                break;
            }

            case CLICK_ACTIVE: {
                switch (event) {
                    case REQ: {
                        id = 300119;
                        break;
                    }

                    case FILL: {
                        id = 300120;
                        break;
                    }

                    case IMP: {
                        id = 300121;
                        break;
                    }

                    case CLICK: {
                        id = 300122;
                        break;
                    }

                    case ERROR: {
                        id = 300123;
                        break;
                    }

                    default: {
                        break;
                    }
                }

                break;
            }

            default: {
                break;
            }
        }

        // Example: SPLASH_START with CLICK gives 300110, which is logged. NONE with CLICK leaves
        // -1, so the call only reaches the no-op logInfo.
        if (id > 0) {
            ShareStatistics.logEvent(id);
            logInfo("统计项 -- " + id + " / " + event.name() + " / " + scene.name());

        } else {
            logInfo("统计项轮空");
        }
    }

    public static void logInfo(String message) {
        // Logging is disabled.
    }

    public static void logError(String message) {
        // Logging is disabled.
    }
}
