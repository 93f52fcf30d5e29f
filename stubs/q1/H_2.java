/*
 * Stand-in for the shrunk name of datatransport CCT's NetworkConnectionInfo.NetworkType
 * (a(number) = the type with that wire number).
 */
package q1;

public final class H_2 {
    public final int number;

    private H_2(int number) {
        this.number = number;
    }

    public static H_2 a(int number) {
        return new H_2(number);
    }
}
