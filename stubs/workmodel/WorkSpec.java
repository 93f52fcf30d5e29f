/*
 * Stand-in for WorkManager 2.11's androidx.work.impl.model.WorkSpec (25 columns, with trace_tag
 * and backoff_on_system_interruptions) under the renamed name of WorkManager DAO code that R8
 * merged into the app's lambda classes.
 */
package workmodel;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import work.WorkerCompanion;

public final class WorkSpec {
    public WorkSpec(String id, WorkInfo.State state, String workerClassName, String inputMergerClassName, Data input, Data output, long initialDelay, long intervalDuration, long flexDuration, WorkerCompanion constraints, int runAttemptCount, BackoffPolicy backoffPolicy, long backoffDelayDuration, long lastEnqueueTime, long minimumRetentionDuration, long scheduleRequestedAt, boolean expedited, OutOfQuotaPolicy outOfQuotaPolicy, int periodCount, int generation, long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration, int stopReason, String traceTag, Boolean backoffOnSystemInterruptions) {
    }
}
