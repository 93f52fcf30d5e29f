/*
 * Stand-in for Tink's PrimitiveSet, here only its Entry (getPrimitive).
 */
package com.google.crypto.tink;

public final class PrimitiveSet {
    public interface Entry {
        Object getPrimitive();
    }
}
