/*
 * Stand-in for the shrunk name of androidx.work.impl.utils.StopWorkRunnable (new(processor,
 * token, stop in foreground, reason)) in WorkManager code that R8 merged into the app's classes.
 * Stopping runs through WorkManager 2.9.1's own processor, which these shrunk names don't reach.
 */
package c1;

public final class n_2 implements Runnable {
    public n_2(U0.d_2 processor, androidx.work.impl.StartStopToken token, boolean stopInForeground, int reason) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("WorkManager 2.10+ internals: WorkManager 2.9.1 stops its own work");
    }
}
