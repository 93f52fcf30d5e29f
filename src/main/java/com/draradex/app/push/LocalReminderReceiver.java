/*
 * Handles reminder broadcasts off the main thread: goAsync keeps each broadcast open after
 * onReceive returns, and a ReminderRunnable carrying its PendingResult runs on this class's own
 * single-thread executor.
 */
package com.draradex.app.push;

import background.ReminderRunnable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalReminderReceiver extends BroadcastReceiver {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingResult pending = goAsync();
        executor.execute(new ReminderRunnable(12, context, pending));
    }
}
