/*
 * The program's own R8 outline helper: hashLong folds a long into a running hash.
 */
package app.camera;

public final class Outlines {
    private Outlines() {
    }

    public static int hashLong(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }
}
