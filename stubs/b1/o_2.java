/*
 * Stand-in for the shrunk name of androidx.work.impl.model.WorkSpec in WorkManager code that R8
 * merged into the app's lambda classes (a = id, b = state, h = interval; c = isPeriodic; static
 * b = copy with another id).
 */
package b1;

public final class o_2 {
    public final String a;
    public final androidx.work.WorkInfo.State b;
    public final long h;
    public final int generation;

    public o_2(String id, androidx.work.WorkInfo.State state, long intervalDuration, int generation) {
        this.a = id;
        this.b = state;
        this.h = intervalDuration;
        this.generation = generation;
    }

    public boolean c() {
        return h != 0L;
    }

    // The shrunk copy$default: bit 0 of the mask clear means the id argument replaces the id; the
    // other arguments R8 left are defaults the callers never set.
    public static o_2 b(o_2 spec, String id, Object state, Object workerClassName, Object inputMergerClassName, int runAttemptCount, long lastEnqueueTime, int periodCount, int generation, long nextScheduleTimeOverride, int stopReason, int mask) {
        return new o_2((mask & 1) != 0 ? spec.a : id, spec.b, spec.h, spec.generation);
    }
}
