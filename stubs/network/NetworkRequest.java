/*
 * Stand-in for WorkManager 2.10's NetworkRequestCompat (a required android.net.NetworkRequest, or
 * none) under the renamed name of WorkManager DAO code that R8 merged into the app's lambda
 * classes; WorkManager 2.9.1 has no such constraint.
 */
package network;

public final class NetworkRequest {
    public NetworkRequest(android.net.NetworkRequest request) {
    }
}
