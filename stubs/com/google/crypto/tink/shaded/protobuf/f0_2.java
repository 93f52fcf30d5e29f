/*
 * Stand-in for the shrunk name of Tink's shaded protobuf Schema (d = a new message, b = make it
 * immutable, f = merge the wire bytes [start, end) into it).
 */
package com.google.crypto.tink.shaded.protobuf;

public interface f0_2 {
    Object d();

    void b(Object message);

    void f(Object message, byte[] bytes, int start, int end, d_2 registers) throws G_2;
}
