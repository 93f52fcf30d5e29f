/*
 * Stand-in for the shrunk name of Kotlin's kotlin.sequences.TransformingSequence (the map of a
 * sequence); hands on to the real one.
 */
package N4;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class k_2 implements Sequence {
    private final Sequence sequence;

    public k_2(Sequence source, Function1 transformer) {
        this.sequence = new TransformingSequence(source, transformer);
    }

    @Override
    public Iterator iterator() {
        return sequence.iterator();
    }
}
