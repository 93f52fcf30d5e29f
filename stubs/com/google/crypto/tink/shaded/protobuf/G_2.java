/*
 * Stand-in for the shrunk name of Tink's shaded protobuf InvalidProtocolBufferException (a = an
 * invalid tag, e = a negative size, f = an unterminated group, g = a truncated message).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class G_2 extends IOException {
    public G_2(String message) {
        super(message);
    }

    public static G_2 a() {
        return new G_2("Protocol message contained an invalid tag (zero).");
    }

    public static G_2 e() {
        return new G_2("A protocol message had a negative size.");
    }

    public static G_2 f() {
        return new G_2("Protocol message ended inside a group: the end-group tag is missing.");
    }

    public static G_2 g() {
        return new G_2("The input ended in the middle of a field; the message was truncated or a length was wrong.");
    }
}
