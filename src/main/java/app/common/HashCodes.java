/*
 * The program's own R8 outline helper: add folds a string's hash into a running hash.
 */
package app.common;

public final class HashCodes {
    private HashCodes() {
    }

    public static int add(int result, int multiplier, String value) {
        return (result + value.hashCode()) * multiplier;
    }
}
