/*
 * Stand-in for the shrunk name of datatransport CCT's ExternalPRequestContext (the product id).
 */
package q1;

public final class q_2 {
    public q_2(Integer originAssociatedProductId) {
    }
}
