/*
 * Helpers shared by the data classes' hashCode and by string concatenation: hashString folds a
 * string's hash into a running hash, join joins three strings.
 */
package util;

public final class StringHelpers {
    private StringHelpers() {
    }

    public static int hashString(int result, int multiplier, String value) {
        return (result + value.hashCode()) * multiplier;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
