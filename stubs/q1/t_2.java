/*
 * Stand-in for the shrunk name of datatransport CCT's LogRequest (one per log source).
 */
package q1;

import java.util.List;

public final class t_2 {
    public t_2(long requestTimeMs, long requestUptimeMs, n_2 clientInfo, Integer logSource,
            String logSourceName, List logEvents, J_2 qosTier) {
    }
}
