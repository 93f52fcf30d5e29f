/*
 * Stand-in for the shrunk name of datatransport CCT's LogRequest (one per log source).
 */
package q1;

import java.util.List;

public final class t_2 {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final n_2 clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final List logEvents;
    public final J_2 qosTier;

    public t_2(long requestTimeMs, long requestUptimeMs, n_2 clientInfo, Integer logSource,
            String logSourceName, List logEvents, J_2 qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.qosTier = qosTier;
    }
}
