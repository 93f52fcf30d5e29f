/*
 * Stand-in for the shrunk name of datatransport CCT's ComplianceData.
 */
package q1;

public final class o_2 {
    public final r_2 privacyContext;
    public final z_2 productIdOrigin;

    public o_2(r_2 privacyContext, z_2 productIdOrigin) {
        this.privacyContext = privacyContext;
        this.productIdOrigin = productIdOrigin;
    }
}
