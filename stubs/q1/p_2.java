/*
 * Stand-in for the shrunk name of datatransport CCT's ExperimentIds.
 */
package q1;

import java.util.List;

public final class p_2 {
    public final byte[] clearBlob;
    public final List encryptedBlob;

    public p_2(byte[] clearBlob, List encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }
}
