/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.SetsKt (b = setOf(element)).
 */
package Z1;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class j_2 {
    public static Set b(Object element) {
        return SetsKt.setOf(element);
    }
}
