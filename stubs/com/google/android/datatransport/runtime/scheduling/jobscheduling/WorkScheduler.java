/*
 * Stand-in for datatransport's com.google.android.datatransport.runtime.scheduling.jobscheduling
 * WorkScheduler, only the schedule the uploader calls. There is no upload job service in this
 * stand-in, so nothing implements it.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
    void schedule(Object transportContext, int attemptNumber, boolean force);
}
