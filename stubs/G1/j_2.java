/*
 * Stand-in for the shrunk name of Play services' GoogleApiClient.ConnectionCallbacks.
 */
package G1;

public interface j_2 {
}
