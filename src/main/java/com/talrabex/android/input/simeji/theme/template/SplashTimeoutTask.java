/*
 * Delayed task that opens the main activity through SplashActivity.openMainActivity, passing its
 * weak reference on.
 */
package com.talrabex.android.input.simeji.theme.template;

import java.lang.ref.WeakReference;

public class SplashTimeoutTask implements Runnable {

    private WeakReference<SplashActivity> activityRef;

    public SplashTimeoutTask(SplashActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        SplashActivity activity = activityRef.get();
        // Skipped when the activity has already been collected.
        if (activity != null && activity.getApplicationContext() != null) {
            SplashActivity.openMainActivity(activityRef);
        }
    }
}
