/*
 * Stand-in for Play services' TelemetryData, the body of a telemetry notification.
 */
package com.google.android.gms.common.internal;

public final class TelemetryData {
}
