/*
 * On process start, hands the backend client its context (any worker or screen may call it first),
 * then queues a DispatchTask on a static single-thread executor, so its work runs off the main
 * thread, one task at a time.
 */
package com.draradex.app;

import app.camera.DispatchTask;
import app.push.HuaweiPushClient;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DraradexApplication extends Application {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate() {
        super.onCreate();
        HuaweiPushClient.attach(this);
        executor.execute(new DispatchTask(4, this));
    }
}
