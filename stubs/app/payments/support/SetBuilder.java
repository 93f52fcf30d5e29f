/*
 * Stand-in for Kotlin's kotlin.collections.builders.MapBuilder, the array-backed map behind
 * Kotlin's set and map builders, whose arrays and counters its iterators read directly (the real
 * fields are private): keysArray/valuesArray hold the entries in slots 0..length-1, modCount
 * grows on every change. remove closes the gap, so later slots move down by one, and adds 32 to
 * modCount, the step CollectionIterator.remove expects.
 */
package app.payments.support;

public final class SetBuilder {
    public Object[] keysArray = new Object[8];
    public Object[] valuesArray;
    public int length;
    public int modCount;

    public boolean isEmpty() {
        return length == 0;
    }

    public boolean remove(Object key) {
        for (int i = 0; i < length; i++) {
            Object k = keysArray[i];
            if (k == null ? key == null : k.equals(key)) {
                System.arraycopy(keysArray, i + 1, keysArray, i, length - i - 1);
                keysArray[length - 1] = null;
                if (valuesArray != null) {
                    System.arraycopy(valuesArray, i + 1, valuesArray, i, length - i - 1);
                    valuesArray[length - 1] = null;
                }
                length--;
                modCount += 32;
                return true;
            }
        }
        return false;
    }
}
