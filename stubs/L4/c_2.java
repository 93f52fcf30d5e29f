/*
 * Stand-in for the shrunk name of Kotlin's kotlin.ranges.IntProgression; extends it, with the
 * bounds also as fields (a = first, b = last, c = step) and an iterator of type L4.b_2.
 */
package L4;

import kotlin.ranges.IntProgression;

public class c_2 extends IntProgression {
    public final int a;
    public final int b;
    public final int c;

    public c_2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
        this.a = getFirst();
        this.b = getLast();
        this.c = getStep();
    }

    @Override
    public b_2 iterator() {
        return new b_2(a, b, c);
    }
}
