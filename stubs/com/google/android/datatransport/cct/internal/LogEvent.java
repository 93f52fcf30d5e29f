/*
 * Stand-in for datatransport CCT's LogEvent.
 */
package com.google.android.datatransport.cct.internal;

public final class LogEvent {
    public LogEvent(long eventTimeMs, Integer eventCode, ComplianceData complianceData, long eventUptimeMs,
            byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds,
            NetworkConnectionInfo networkConnectionInfo, ExperimentIds experimentIds) {
    }
}
