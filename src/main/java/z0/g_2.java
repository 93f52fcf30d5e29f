/*
 * The program's own R8 outline helpers: a folds a string's hash into a running hash, b joins
 * three strings.
 */
package z0;

public final class g_2 {
    private g_2() {
    }

    public static int a(int result, int multiplier, String value) {
        return (result + value.hashCode()) * multiplier;
    }

    public static String b(String first, String separator, String second) {
        return first + separator + second;
    }
}
