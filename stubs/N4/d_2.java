/*
 * Stand-in for the shrunk name of the iterator of a Kotlin kotlin.sequences.Sequence (as made by
 * generateSequence); hands on to the sequence's own iterator. N4.b_2 and N4.j_2 extend it.
 */
package N4;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public class d_2 implements Iterator {
    private final Iterator iterator;

    public d_2(Sequence sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
