/*
 * Stand-in for Tink's shaded protobuf ByteString (EMPTY = the empty one, copyFrom = one for a
 * slice of an array; nothing reads the bytes back, so none are kept).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private ByteString(byte[] bytes) {
    }

    public static ByteString copyFrom(byte[] source, int offset, int size) {
        return new ByteString(Arrays.copyOfRange(source, offset, offset + size));
    }
}
