/*
 * Stand-in for WorkManager 2.10's androidx.work.Constraints (whose first constructor argument is
 * the required network request) under the renamed name of WorkManager DAO code that R8 merged into
 * the app's lambda classes.
 */
package work;

import androidx.work.NetworkType;

import java.util.Set;

public final class WorkerCompanion {
    public WorkerCompanion(network.NetworkRequest networkRequest, NetworkType networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
    }
}
