/*
 * Stand-in for WorkManager 2.10's androidx.work.Constraints (whose first constructor argument is
 * the required network request) under the renamed name of WorkManager DAO code that R8 merged into
 * the app's lambda classes. It holds the real 2.9.1 Constraints built from the other arguments.
 */
package work;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import java.util.Set;

public final class WorkerCompanion {
    public final network.NetworkRequest networkRequest;
    public final Constraints constraints;

    public WorkerCompanion(network.NetworkRequest networkRequest, NetworkType networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkRequest = networkRequest;
        this.constraints = new Constraints(networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis, contentUriTriggers);
    }
}
