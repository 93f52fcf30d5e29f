/*
 * Stand-in for Tink's shaded protobuf UnknownFieldSetLite (newInstance = a new set, storeField =
 * store a field's value under its tag).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.List;

public final class UnknownFieldSetLite {
    private final List<Integer> tags = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    private UnknownFieldSetLite() {
    }

    public static UnknownFieldSetLite newInstance() {
        return new UnknownFieldSetLite();
    }

    public void storeField(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}
