/*
 * Stand-in for Tink's shaded protobuf IntArrayList (addInt = add an int).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;
import java.util.Arrays;

public final class IntArrayList extends AbstractList<Integer> implements Internal.ProtobufList<Integer> {
    private int[] values = new int[10];
    private int size;

    public void addInt(int value) {
        if (size == values.length)
            values = Arrays.copyOf(values, size * 2);
        values[size++] = value;
        modCount++;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        return values[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean add(Integer value) {
        addInt(value);
        return true;
    }
}
