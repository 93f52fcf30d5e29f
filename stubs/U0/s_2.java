/*
 * Stand-in for the shrunk name of androidx.work.impl.WorkManagerImpl in WorkManager code that R8
 * merged into the app's lambda classes (b = configuration, c = work database, e = schedulers,
 * f = processor). The app's own scheduling goes through the real androidx.work.WorkManager.
 */
package U0;

import java.util.List;

public final class s_2 {
    public final T0.b_2 b;
    public final WorkDatabase c;
    public final List e;
    public final d_2 f;

    public s_2(T0.b_2 configuration, WorkDatabase database, List schedulers, d_2 processor) {
        this.b = configuration;
        this.c = database;
        this.e = schedulers;
        this.f = processor;
    }
}
