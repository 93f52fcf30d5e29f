/*
 * Stand-in for the shrunk name of Kotlin's kotlin.sequences.DistinctIterator (elements of a
 * source iterator whose key was not seen before); hands on to SequencesKt.distinctBy.
 */
package N4;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class b_2 extends d_2 {
    public b_2(Iterator source, Function1 keySelector) {
        super(SequencesKt.distinctBy(SequencesKt.asSequence(source), keySelector));
    }
}
