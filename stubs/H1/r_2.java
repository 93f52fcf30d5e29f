/*
 * Stand-in for the shrunk name of Play services' listener that is both the connection callbacks
 * and the connection-failed listener of a client.
 */
package H1;

public interface r_2 extends com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
}
