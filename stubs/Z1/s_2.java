/*
 * Stand-in for the shrunk name of Kotlin's kotlin.comparisons.ComparisonsKt (a = compareValues).
 */
package Z1;

import kotlin.comparisons.ComparisonsKt;

public final class s_2 {
    public static int a(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }
}
