/*
 * One step of the splash progress bar. While SplashActivity.ready is set and the bar is below its
 * maximum, it adds 20, caps the value at 100 and schedules a fresh copy of itself on the
 * activity's main handler after delayMillis.
 */
package com.talrabex.android.input.simeji.theme.template;

import java.lang.ref.WeakReference;

public class SplashProgressTask implements Runnable {

    /**
     * A weak reference keeps a pending step from holding the activity in memory after it is gone.
     */
    private WeakReference<SplashActivity> activityRef;

    public SplashProgressTask(SplashActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        SplashActivity activity = activityRef.get();
        if (activity != null && activity.progressBar != null) {
            int progress = activity.progressBar.getProgress();

            // When ready is false or the bar is full, no step is reposted and the chain ends here.
            if (SplashActivity.ready && progress < activity.progressBar.getMax()) {
                progress += 20;
                // With progress 90, adding 20 gives 110, which is capped to 100; the next step
                // then finds the bar at its maximum of 100 and stops.
                if (progress > 100) {
                    progress = 100;
                }
                activity.progressBar.setProgress(progress);

                SplashActivity.mainHandler.postDelayed(new SplashProgressTask(activity), activity.delayMillis);
            }
        }

    }
}
