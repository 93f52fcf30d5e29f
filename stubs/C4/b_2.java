/*
 * Stand-in for the shrunk name of Kotlin's kotlin.enums.EnumEntriesList, the entries of an enum;
 * hands on to EnumEntriesKt.enumEntries.
 */
package C4;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

import kotlin.enums.EnumEntriesKt;

public final class b_2<E extends Enum<E>> extends AbstractList<E> implements a_2<E>, RandomAccess {
    private final List<E> entries;

    public b_2(E[] entries) {
        this.entries = EnumEntriesKt.enumEntries(entries);
    }

    @Override
    public E get(int index) {
        return entries.get(index);
    }

    @Override
    public int size() {
        return entries.size();
    }
}
