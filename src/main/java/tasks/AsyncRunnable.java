/*
 * Runs the work of a widget broadcast off the main thread (kind 9, DayWidgetProvider.runAsync):
 * it invokes the function and then finishes the broadcast's pending result, also when the
 * function throws, so the broadcast is never left open.
 */
package tasks;

import android.content.BroadcastReceiver;

import kotlin.jvm.functions.Function0;

public final class AsyncRunnable implements Runnable {
    public final Function0<?> action;
    public final BroadcastReceiver.PendingResult pendingResult;

    public AsyncRunnable(int kind, Function0<?> action, BroadcastReceiver.PendingResult pendingResult) {
        this.action = action;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            this.action.invoke();
        } finally {
            this.pendingResult.finish();
        }
    }
}
