/*
 * Stand-in for Tink's shaded protobuf InvalidProtocolBufferException (invalidTag, negativeSize,
 * parseFailure = an unterminated group, truncatedMessage).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }

    public static InvalidProtocolBufferException invalidTag() {
        return new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
    }

    public static InvalidProtocolBufferException negativeSize() {
        return new InvalidProtocolBufferException("A protocol message had a negative size.");
    }

    public static InvalidProtocolBufferException parseFailure() {
        return new InvalidProtocolBufferException("Protocol message ended inside a group: the end-group tag is missing.");
    }

    public static InvalidProtocolBufferException truncatedMessage() {
        return new InvalidProtocolBufferException("The input ended in the middle of a field; the message was truncated or a length was wrong.");
    }
}
