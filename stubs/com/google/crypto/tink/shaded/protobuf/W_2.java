/*
 * Stand-in for the shrunk name of Tink's shaded protobuf MessageSchema (E = parse a group's fields
 * into a message up to its end tag, giving the offset after it).
 */
package com.google.crypto.tink.shaded.protobuf;

public interface W_2 extends f0_2 {
    int E(Object message, byte[] bytes, int start, int limit, int endGroupTag, d_2 registers) throws G_2;
}
