/*
 * Stand-in for the shrunk name of Tink's shaded protobuf Internal.ProtobufList (a list a parser
 * appends to).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public interface D_2<E> extends List<E> {
}
