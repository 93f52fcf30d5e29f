/*
 * Stand-in for the shrunk name of Tink's shaded protobuf IntArrayList (e = add an int).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;
import java.util.Arrays;

public final class A_2 extends AbstractList<Integer> implements D_2<Integer> {
    private int[] values = new int[10];
    private int size;

    public void e(int value) {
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
        e(value);
        return true;
    }
}
