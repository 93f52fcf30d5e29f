/*
 * Stand-in for the shrunk name of Tink's shaded protobuf ByteString (b = the empty one, f = one for
 * a slice of an array; nothing reads the bytes back, so none are kept).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

public final class i_2 {
    public static final i_2 b = new i_2(new byte[0]);

    private i_2(byte[] bytes) {
    }

    public static i_2 f(byte[] source, int offset, int size) {
        return new i_2(Arrays.copyOfRange(source, offset, offset + size));
    }
}
