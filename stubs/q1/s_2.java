/*
 * Stand-in for the shrunk name of datatransport CCT's LogEvent.
 */
package q1;

public final class s_2 {
    public s_2(long eventTimeMs, Integer eventCode, o_2 complianceData, long eventUptimeMs,
            byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds,
            v networkConnectionInfo, p_2 experimentIds) {
    }
}
