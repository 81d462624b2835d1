/*
 * True when called within 1000 ms of the last call that returned false, across all callers in the
 * process; calls that return true leave that time unchanged.
 */
package com.talrabex.android.input.simeji.theme.widget;

public class ClickThrottle {
  private static long lastClickTime;

  public static synchronized boolean isThrottled() {
    boolean throttled = false;
    long currentTimeMillis = System.currentTimeMillis();
    long elapsed = currentTimeMillis - lastClickTime;
    if (Math.abs(elapsed) < 1000) {
      throttled = true;
    } else {
      lastClickTime = currentTimeMillis;
    }
    return throttled;
  }
}
