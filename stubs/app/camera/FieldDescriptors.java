/*
 * Stand-in for firebase-encoders' FieldDescriptor builder under an app name: describe(type,
 * property) = a descriptor carrying one property (the shrinker dropped the field names, so it has
 * none), register = build it, notEncodable(value) = the EncodingException for a value no encoder
 * takes.
 */
package app.camera;

import I2.b_2;
import I2.c_2;

import java.lang.annotation.Annotation;
import java.util.Collections;

public final class FieldDescriptors {
    public static c_2 describe(Class<? extends Annotation> type, Annotation property) {
        return new c_2(null, Collections.<Class<?>, Object>singletonMap(type, property));
    }

    public static c_2 register(c_2 descriptor) {
        return new c_2(descriptor.a, descriptor.properties);
    }

    public static b_2 notEncodable(Object value) {
        return new b_2("Couldn't find encoder for type " + (value == null ? "null" : value.getClass().getCanonicalName()));
    }
}
