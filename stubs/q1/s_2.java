/*
 * Stand-in for the shrunk name of datatransport CCT's LogEvent.
 */
package q1;

public final class s_2 {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final o_2 complianceData;
    public final long eventUptimeMs;
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final v networkConnectionInfo;
    public final p_2 experimentIds;

    public s_2(long eventTimeMs, Integer eventCode, o_2 complianceData, long eventUptimeMs,
            byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds,
            v networkConnectionInfo, p_2 experimentIds) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.complianceData = complianceData;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
        this.experimentIds = experimentIds;
    }
}
