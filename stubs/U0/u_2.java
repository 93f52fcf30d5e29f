/*
 * Stand-in for the shrunk name of WorkManager's WorkerUpdater update step that R8 merged
 * (new(database, current spec, updated spec, schedulers, id, tags, running)), run in a database
 * transaction. That is WorkManager 2.10+ internals; WorkManager 2.9.1 updates its own work.
 */
package U0;

import java.util.List;
import java.util.Set;

public final class u_2 implements Runnable {
    public u_2(WorkDatabase database, b1.o_2 current, b1.o_2 updated, List schedulers, String workSpecId, Set tags, boolean running) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("WorkManager 2.10+ internals: WorkManager 2.9.1 updates its own work");
    }
}
