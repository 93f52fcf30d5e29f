/*
 * Stand-in for the shrunk name of Play services' GoogleApiClient.OnConnectionFailedListener.
 */
package G1;

public interface k_2 {
}
