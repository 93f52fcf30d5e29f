/*
 * Stand-in for the shrunk name of datatransport CCT's ExperimentIds.
 */
package q1;

import java.util.List;

public final class p_2 {
    public p_2(byte[] clearBlob, List encryptedBlob) {
    }
}
