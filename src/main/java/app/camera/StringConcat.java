/*
 * The program's own R8 outline helper: concat joins two strings.
 */
package app.camera;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
