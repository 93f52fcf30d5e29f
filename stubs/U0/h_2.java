/*
 * Stand-in for the shrunk name of androidx.work.impl.Schedulers (static b = schedule the eligible
 * work) in WorkManager code that R8 merged into the app's lambda classes. That is WorkManager
 * 2.10+ internals; this build runs WorkManager 2.9.1, which schedules its own work.
 */
package U0;

import java.util.List;

public final class h_2 {
    public static void b(T0.b_2 configuration, WorkDatabase database, List schedulers) {
        throw new UnsupportedOperationException("WorkManager 2.10+ internals: WorkManager 2.9.1 schedules its own work");
    }
}
