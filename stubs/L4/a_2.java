/*
 * Stand-in for the shrunk name of Kotlin's kotlin.ranges.IntRange (an L4.c_2 with step 1). The
 * real IntRange is final.
 */
package L4;

public class a_2 extends c_2 {
    public a_2(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
