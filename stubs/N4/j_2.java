/*
 * Stand-in for the shrunk name of the iterator of Kotlin's kotlin.sequences.TransformingSequence;
 * hands on to the sequence's own iterator.
 */
package N4;

public final class j_2 extends d_2 {
    public j_2(k_2 sequence) {
        super(sequence);
    }
}
