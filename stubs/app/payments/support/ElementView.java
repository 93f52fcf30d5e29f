/*
 * Stand-in for Kotlin's kotlin.collections.builders.MapBuilder.EntryRef: the entry in one slot of
 * a SetBuilder, read and written through the builder's arrays.
 */
package app.payments.support;

import java.util.Map;

public final class ElementView implements Map.Entry<Object, Object> {
    private final SetBuilder builder;
    private final int index;

    public ElementView(SetBuilder builder, int index) {
        this.builder = builder;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return builder.keysArray[index];
    }

    @Override
    public Object getValue() {
        return builder.valuesArray == null ? null : builder.valuesArray[index];
    }

    @Override
    public Object setValue(Object value) {
        if (builder.valuesArray == null) {
            builder.valuesArray = new Object[builder.keysArray.length];
        }
        Object old = builder.valuesArray[index];
        builder.valuesArray[index] = value;
        return old;
    }
}
