/*
 * Stand-in for the shrunk name of datatransport CCT's NetworkConnectionInfo.NetworkType
 * (a(number) = the type for a wire number; nothing reads the number back).
 */
package q1;

public final class H_2 {
    private H_2(int number) {
    }

    public static H_2 a(int number) {
        return new H_2(number);
    }
}
