/*
 * Stand-in for datatransport CCT's LogRequest (one per log source).
 */
package com.google.android.datatransport.cct.internal;

import java.util.List;

public final class LogRequest {
    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource,
            String logSourceName, List logEvents, QosTier qosTier) {
    }
}
