/*
 * Stand-in for firebase-encoders' ValueEncoderContext (add a string, add a boolean).
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
