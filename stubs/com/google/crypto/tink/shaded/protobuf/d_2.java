/*
 * Stand-in for the shrunk name of Tink's shaded protobuf decoding registers, shared by the readers
 * of ProtoWireDecoder: a = the last 32-bit value, b = the last 64-bit value, c = the last object,
 * d = the nesting depth.
 */
package com.google.crypto.tink.shaded.protobuf;

public final class d_2 {
    public int a;
    public long b;
    public Object c;
    public int d;
}
