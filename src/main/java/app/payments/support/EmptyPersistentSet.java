/*
 * Creates a set that starts with no elements. A fresh SetBuilder becomes its backing store only
 * after the builder is confirmed empty.
 */
package app.payments.support;

import java.io.Serializable;

public final class EmptyPersistentSet extends BaseSerializableSet implements Serializable {

    public final transient SetBuilder backing;

    public EmptyPersistentSet() {
        super(0);

        SetBuilder builder = new SetBuilder();
        if (!builder.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.backing = builder;
    }
}
