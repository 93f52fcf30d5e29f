/*
 * Stand-in for the shrunk name of datatransport CCT's NetworkConnectionInfo.
 */
package q1;

public final class v {
    public final H_2 networkType;
    public final G_2 mobileSubtype;

    public v(H_2 networkType, G_2 mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }
}
