/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.builders.ListBuilder. The real class
 * is final, so this list hands every operation on to a real ListBuilder (from
 * CollectionsKt.createListBuilder); build() hands on to CollectionsKt.build.
 */
package x4;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import kotlin.collections.CollectionsKt;

@SuppressWarnings({"rawtypes", "unchecked"})
public class c_2 extends AbstractList implements RandomAccess {
    private final List builder = CollectionsKt.createListBuilder();

    public final c_2 build() {
        CollectionsKt.build(builder);
        return this;
    }

    @Override
    public Object get(int index) {
        return builder.get(index);
    }

    @Override
    public int size() {
        return builder.size();
    }

    @Override
    public boolean add(Object element) {
        return builder.add(element);
    }

    @Override
    public void add(int index, Object element) {
        builder.add(index, element);
    }

    @Override
    public Object set(int index, Object element) {
        return builder.set(index, element);
    }

    @Override
    public Object remove(int index) {
        return builder.remove(index);
    }

    @Override
    public Iterator iterator() {
        return builder.iterator();
    }

    @Override
    public ListIterator listIterator(int index) {
        return builder.listIterator(index);
    }
}
