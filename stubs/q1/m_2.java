/*
 * Stand-in for the shrunk name of datatransport CCT's BatchedLogRequest.
 */
package q1;

import java.util.List;

public final class m_2 {
    public m_2(List logRequests) {
    }
}
