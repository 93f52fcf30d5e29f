/*
 * Stand-in for the shrunk name of datatransport CCT's ExternalPRequestContext (the product id).
 */
package q1;

public final class q_2 {
    public final Integer originAssociatedProductId;

    public q_2(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }
}
