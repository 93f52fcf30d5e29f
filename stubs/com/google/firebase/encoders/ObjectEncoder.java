/*
 * Stand-in for firebase-encoders' ObjectEncoder (encode a value's fields into an
 * ObjectEncoderContext).
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
