/*
 * Stand-in for the shrunk name of a WorkManager lambda that R8 merged (new(flag, case)): the
 * cancellation listener of an async WorkManager call, which marks the call as cancelled.
 */
package T0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class q_2 implements Runnable {
    private final AtomicBoolean cancelled;

    public q_2(AtomicBoolean cancelled, int caseId) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
