/*
 * Gives the ad controllers one static call for logging event tags such as onclick.
 */
package com.talrabex.android.input.simeji.theme.util;

public final class EventLogger {

    private static final Object lock = new Object();
    private static volatile boolean enabled = true;

    public static void log(String msg) {}
}
