/*
 * Stand-in for the shrunk name of datatransport CCT's ExternalPrivacyContext.
 */
package q1;

public final class r_2 {
    public r_2(q_2 prequest) {
    }
}
