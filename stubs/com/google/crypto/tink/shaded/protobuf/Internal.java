/*
 * Stand-in for Tink's shaded protobuf Internal, of which only ProtobufList (a list a parser
 * appends to) is used.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public final class Internal {
    private Internal() {
    }

    public interface ProtobufList<E> extends List<E> {
    }
}
