/*
 * Stand-in for the shrunk name of datatransport CCT's ClientInfo.
 */
package q1;

public final class n_2 {
    public n_2(x_2 clientType, l_2 androidClientInfo) {
    }
}
