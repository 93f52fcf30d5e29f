/*
 * Stand-in for Tink's shaded protobuf ArrayDecoders, of which only Registers is used: the decoding
 * registers shared by the readers of ProtoWireDecoder (int1 = the last 32-bit value, long1 = the
 * last 64-bit value, object1 = the last object, recursionDepth = the nesting depth).
 */
package com.google.crypto.tink.shaded.protobuf;

public final class ArrayDecoders {
    private ArrayDecoders() {
    }

    public static final class Registers {
        public int int1;
        public long long1;
        public Object object1;
        public int recursionDepth;
    }
}
