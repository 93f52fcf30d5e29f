/*
 * Stand-in for the shrunk name of datatransport CCT's NetworkConnectionInfo.
 */
package q1;

public final class v {
    public v(H_2 networkType, G_2 mobileSubtype) {
    }
}
