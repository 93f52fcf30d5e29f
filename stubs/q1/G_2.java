/*
 * Stand-in for the shrunk name of datatransport CCT's NetworkConnectionInfo.MobileSubtype
 * (a(number) = the subtype with that wire number).
 */
package q1;

public final class G_2 {
    public final int number;

    private G_2(int number) {
        this.number = number;
    }

    public static G_2 a(int number) {
        return new G_2(number);
    }
}
