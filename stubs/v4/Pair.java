/*
 * Stand-in for Kotlin's kotlin.Pair under the shrunk package v4; the same thing as v4.h_2.
 */
package v4;

public final class Pair extends h_2 {
    public Pair(Object first, Object second) {
        super(first, second);
    }
}
