/*
 * Stand-in for the shrunk name of datatransport CCT's ComplianceData.
 */
package q1;

public final class o_2 {
    public o_2(r_2 privacyContext, z_2 productIdOrigin) {
    }
}
