/*
 * Stand-in for the shrunk name of Play services' TelemetryLoggingClient.
 */
package K1;

public interface d_2 {
}
