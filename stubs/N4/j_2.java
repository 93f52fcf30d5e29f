/*
 * Stand-in for the shrunk name of the iterator of Kotlin's kotlin.sequences.TransformingSequence;
 * hands on to the sequence's own iterator.
 */
package N4;

import java.util.Iterator;

public final class j_2 implements Iterator {
    private final Iterator iterator;

    public j_2(k_2 sequence) {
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
