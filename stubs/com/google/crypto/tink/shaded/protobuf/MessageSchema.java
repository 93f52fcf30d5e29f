/*
 * Stand-in for Tink's shaded protobuf MessageSchema (parseMessage = parse a group's fields into a
 * message up to its end tag, giving the offset after it).
 */
package com.google.crypto.tink.shaded.protobuf;

public interface MessageSchema extends Schema {
    int parseMessage(Object message, byte[] bytes, int start, int limit, int endGroupTag, ArrayDecoders.Registers registers) throws InvalidProtocolBufferException;
}
