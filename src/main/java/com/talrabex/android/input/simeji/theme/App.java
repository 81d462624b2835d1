/*
 * Sets up process-wide services when the application starts: onCreate stores the instance in a
 * static field, configures the network layer, builds the image pipeline on the network client,
 * configures analytics, then schedules a repeating broadcast alarm. The order matters because
 * initImageLoader asks NetworkUtils.getClient() for its client after initSdk has called
 * NetworkUtils.setConfig. Both initSdk and initAnalytics read the same per-install id from
 * PackageUtils.getOrCreateUserId.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.stats.ShareStatistics;
import com.baidu.lib.core.network.NetworkConfig;
import com.baidu.lib.core.network.NetworkUtils;
import com.baidu.a.a.b.e;
import com.baidu.a.a.b.f;
import com.baidu.lib.core.util.IdStore;
import com.baidu.lib.core.util.TaskExecutor;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;

public class App extends Application {
    /**
     * Assigned at the top of onCreate, before any init step runs; it is null until the framework
     * has created the application.
     */
    public static App instance;

    private void initSdk() {
        NetworkConfig params = new NetworkConfig();
        params.context = this;
        params.debug = false;
        params.userId = PackageUtils.getOrCreateUserId(this);
        params.product = "traffic";
        params.productType = 1;
        NetworkUtils.setConfig(params);
    }

    private void initImageLoader() {
        // All three disk-cache limits are 10 * 1024 * 1024 = 10,485,760 bytes, so the image cache
        // keeps the same cap when the device reports low or very low disk space. Images are
        // fetched through the client that NetworkUtils provides.
        Fresco.initialize(this,
                OkHttpImagePipelineConfigFactory.newBuilder(this, NetworkUtils.getClient()).setDownsampleEnabled(true).setMainDiskCacheConfig
                        (DiskCacheConfig.newBuilder(this).setBaseDirectoryPath(IdStore.getCacheDir(this, "image_cache"))
                                .setMaxCacheSize(10 * 1024 * 1024L)
                                .setMaxCacheSizeOnLowDiskSpace(10 * 1024 * 1024L)
                                .setMaxCacheSizeOnVeryLowDiskSpace(10 * 1024 * 1024L)
                                .build()
                        ).experiment().setNativeCodeDisabled(true).build());
    }

    public void initAnalytics() {
        // Chains fixed strings, the per-install user id, the shared TaskExecutor and
        // ShareStatistics.channel into builder e, then passes whatever builder.a() returns to f.a.
        e builder = new e();
        builder.a           (PackageUtils.getOrCreateUserId(this))
                .f          ("v1.0")
                .e          ("com.talrabex.android.input.simeji.global.sticker.collegelife")
                .a          (TaskExecutor.getInstance())
                .a          (false)
                .b          ("")
                .c          (ShareStatistics.channel)
                .d          ("ext_apk_2_0")
                .g          ("10");
        f.a(builder.a());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        initSdk();
        initImageLoader();
        initAnalytics();

        Intent i = new Intent("GlobalExtApk.AlarmReceiver");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // cancel first removes any alarm registered for an equal intent. The new alarm then fires
        // at once and again every 2 * 60 * 60 * 1000 = 7,200,000 ms (two hours) of elapsed time,
        // waking the device. FLAG_UPDATE_CURRENT keeps a single PendingIntent for this action.
        am.cancel(pi);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 2 * 60 * 60 * 1000, pi);
    }
}
