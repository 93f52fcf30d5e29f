/*
 * Stand-in for Kotlin's kotlin.collections.builders.SetBuilder (the set behind buildSet), base of
 * EmptyPersistentSet; hands on to a real one from SetsKt.createSetBuilder(initialCapacity).
 */
package app.payments.support;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.SetsKt;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseSerializableSet extends AbstractSet implements Serializable {
    private final Set set;

    protected BaseSerializableSet(int initialCapacity) {
        this.set = SetsKt.createSetBuilder(initialCapacity);
    }

    @Override
    public Iterator iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }

    @Override
    public boolean add(Object element) {
        return set.add(element);
    }
}
