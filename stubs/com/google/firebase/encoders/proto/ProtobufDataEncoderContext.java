/*
 * Stand-in for firebase-encoders-proto's ProtobufDataEncoderContext: only its map-entry
 * descriptors (MAP_KEY_DESC = "key", MAP_VALUE_DESC = "value").
 */
package com.google.firebase.encoders.proto;

import com.google.firebase.encoders.FieldDescriptor;

import java.util.Collections;

public final class ProtobufDataEncoderContext {
    public static final FieldDescriptor MAP_KEY_DESC = new FieldDescriptor("key", Collections.emptyMap());
    public static final FieldDescriptor MAP_VALUE_DESC = new FieldDescriptor("value", Collections.emptyMap());
}
