/*
 * Stand-in for the shrunk name of datatransport CCT's ClientInfo.
 */
package q1;

public final class n_2 {
    public final x_2 clientType;
    public final l_2 androidClientInfo;

    public n_2(x_2 clientType, l_2 androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }
}
