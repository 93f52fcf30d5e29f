/*
 * Stand-in for the shrunk name of datatransport CCT's NetworkConnectionInfo.MobileSubtype
 * (a(number) = the subtype for a wire number; nothing reads the number back).
 */
package q1;

public final class G_2 {
    private G_2(int number) {
    }

    public static G_2 a(int number) {
        return new G_2(number);
    }
}
