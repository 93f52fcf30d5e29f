/*
 * Stand-in for Play services' TelemetryLoggingClient.
 */
package com.google.android.gms.common.internal;

public interface TelemetryLoggingClient {
}
