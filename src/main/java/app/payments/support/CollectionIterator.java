/*
 * Walks a SetBuilder by index, yielding keys, entry views or values according to mode. It fails
 * fast when the builder's modCount differs from the count captured at creation or at the last
 * removal.
 */
package app.payments.support;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator {

    public final int mode;
    public final SetBuilder backing;
    public final SetBuilder owner;
    public int expectedModCount;

    /**
     * Index of the next element, or -1 once iteration is finished.
     */
    public int nextIndex;
    /**
     * Index returned by the last next(), or -1 when there is nothing to remove.
     */
    public int lastIndex;


    public CollectionIterator(SetBuilder builder, int mode) {
        this.mode = mode;
        this.backing = builder;
        this.owner = builder;
        this.expectedModCount = builder.modCount;
        this.nextIndex = builder.isEmpty() ? -1 : 0;
        this.lastIndex = -1;
    }

    @Override  // java.util.Iterator
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override  // java.util.Iterator
    public final Object next() {
        SetBuilder builder = this.owner;
        if(builder.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if(!this.hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.nextIndex;
        this.lastIndex = i;
        // mode 0 yields keys, mode 1 entry views, any other mode values
        Object element = this.mode == 0 ?
                this.backing.keysArray[i] :
                this.mode == 1 ? new ElementView(this.backing, i) :
                        this.backing.valuesArray[i];
        int following = this.nextIndex + 1;
        // After the last slot, nextIndex becomes -1. With length 3, indexes 0, 1 and 2 are
        // returned.
        this.nextIndex = following >= builder.length ? -1 : following;
        return element;
    }

    @Override  // java.util.Iterator
    public final void remove() {
        SetBuilder builder = this.owner;
        if(builder.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        StateChecks.checkState("no calls to next() since the last call to remove()", this.lastIndex >= 0);
        // The expected count advances by 32 before the removal, and later calls pass only if
        // modCount matches it.
        this.expectedModCount += 32;
        builder.remove(builder.keysArray[this.lastIndex]);
        // nextIndex steps back one. lastIndex is then reset, so a second remove() without next()
        // fails the state check.
        this.nextIndex--;
        this.lastIndex = -1;
    }
}
