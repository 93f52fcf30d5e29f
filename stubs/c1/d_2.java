/*
 * Stand-in for the shrunk name of WorkManager's EnqueueRunnable (static a = enqueue a
 * continuation) in code that R8 merged into the app's lambda classes. That is WorkManager 2.10+
 * internals; the app enqueues through the real androidx.work.WorkManager.
 */
package c1;

public final class d_2 {
    public static boolean a(U0.m_2 continuation) {
        throw new UnsupportedOperationException("WorkManager 2.10+ internals: enqueue through androidx.work.WorkManager");
    }
}
