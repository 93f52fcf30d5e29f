/*
 * Stand-in for Kotlin's kotlin.sequences.SequencesKt under another package; hands on to it.
 */
package sequences;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public final class SequencesKt {
    public static Sequence asSequence(Iterator iterator) {
        return kotlin.sequences.SequencesKt.asSequence(iterator);
    }

    public static List toList(Sequence sequence) {
        return kotlin.sequences.SequencesKt.toList(sequence);
    }
}
