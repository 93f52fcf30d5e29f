/*
 * Stand-in for datatransport's AlarmManagerSchedulerBroadcastReceiver; the code only reads its
 * static a. There is no upload alarm in this build.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public final class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
