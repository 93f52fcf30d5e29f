/*
 * Stand-in for firebase-encoders' FieldDescriptor builder under an app name: describe(type,
 * property) = a descriptor carrying one property (the shrinker dropped the field names, so it has
 * none), register = build it, notEncodable(value) = the EncodingException for a value no encoder
 * takes.
 */
package app.camera;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;

public final class FieldDescriptors {
    public static FieldDescriptor describe(Class<? extends Annotation> type, Annotation property) {
        return new FieldDescriptor(null, Collections.<Class<?>, Object>singletonMap(type, property));
    }

    public static FieldDescriptor register(FieldDescriptor descriptor) {
        return new FieldDescriptor(descriptor.getName(), descriptor.properties);
    }

    public static EncodingException notEncodable(Object value) {
        return new EncodingException("Couldn't find encoder for type " + (value == null ? "null" : value.getClass().getCanonicalName()));
    }
}
