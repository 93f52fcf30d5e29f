/*
 * Handles reminder action broadcasts by handing each one to an ExecuteCallTask on a shared
 * single-thread executor, so actions run one at a time in arrival order.
 */
package com.draradex.app.push;

import app.camera.ExecuteCallTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalReminderActionReceiver extends BroadcastReceiver {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingResult pending = goAsync();
        executor.execute(new ExecuteCallTask(context, intent, pending, 7));
    }
}
