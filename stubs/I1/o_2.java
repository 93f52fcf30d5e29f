/*
 * Stand-in for the shrunk name of Play services' TelemetryData, the body of a telemetry
 * notification.
 */
package I1;

public final class o_2 {
}
