/*
 * Stand-in for firebase-encoders' ValueEncoder (encode a value as one complete value into a
 * ValueEncoderContext).
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
