/*
 * Stand-in for WorkManager 2.11's androidx.work.impl.model.WorkSpec (25 columns, with trace_tag
 * and backoff_on_system_interruptions) under the renamed name of WorkManager DAO code that R8
 * merged into the app's lambda classes. It holds the real 2.9.1 WorkSpec built from the columns
 * that version has, and the two newer ones beside it.
 */
package workmodel;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import work.WorkerCompanion;

public final class WorkSpec {
    public final androidx.work.impl.model.WorkSpec spec;
    public final WorkerCompanion constraints;
    public final String traceTag;
    public final Boolean backoffOnSystemInterruptions;

    public WorkSpec(String id, WorkInfo.State state, String workerClassName, String inputMergerClassName, Data input, Data output, long initialDelay, long intervalDuration, long flexDuration, WorkerCompanion constraints, int runAttemptCount, BackoffPolicy backoffPolicy, long backoffDelayDuration, long lastEnqueueTime, long minimumRetentionDuration, long scheduleRequestedAt, boolean expedited, OutOfQuotaPolicy outOfQuotaPolicy, int periodCount, int generation, long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration, int stopReason, String traceTag, Boolean backoffOnSystemInterruptions) {
        this.spec = new androidx.work.impl.model.WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints.constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, expedited, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason);
        this.constraints = constraints;
        this.traceTag = traceTag;
        this.backoffOnSystemInterruptions = backoffOnSystemInterruptions;
    }
}
