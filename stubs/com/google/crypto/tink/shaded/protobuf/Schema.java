/*
 * Stand-in for Tink's shaded protobuf Schema (newInstance = a new message, makeImmutable,
 * mergeFrom = merge the wire bytes [start, end) into it).
 */
package com.google.crypto.tink.shaded.protobuf;

public interface Schema {
    Object newInstance();

    void makeImmutable(Object message);

    void mergeFrom(Object message, byte[] bytes, int start, int end, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException;
}
