/*
 * Stand-in for the shrunk name of Tink's shaded protobuf UnknownFieldSetLite (c = a new set,
 * d = store a field's value under its tag).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.List;

public final class i0_2 {
    private final List<Integer> tags = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    private i0_2() {
    }

    public static i0_2 c() {
        return new i0_2();
    }

    public void d(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}
