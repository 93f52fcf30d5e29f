/*
 * Stand-in for the shrunk name of Kotlin's kotlin.ranges.IntProgressionIterator (c = hasNext);
 * hands on to a real one.
 */
package L4;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgressionIterator;

public final class b_2 extends IntIterator {
    private final IntProgressionIterator iterator;
    public boolean c;

    public b_2(int first, int last, int step) {
        this.iterator = new IntProgressionIterator(first, last, step);
        this.c = iterator.hasNext();
    }

    @Override
    public boolean hasNext() {
        return c;
    }

    @Override
    public int nextInt() {
        int value = iterator.nextInt();
        c = iterator.hasNext();
        return value;
    }
}
