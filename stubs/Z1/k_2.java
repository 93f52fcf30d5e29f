/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.SlidingWindowKt
 * (a = checkWindowSizeStep).
 */
package Z1;

import kotlin.collections.SlidingWindowKt;

public final class k_2 {
    public static void a(int size, int step) {
        SlidingWindowKt.checkWindowSizeStep(size, step);
    }
}
