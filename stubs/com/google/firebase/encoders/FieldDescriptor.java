/*
 * Stand-in for firebase-encoders' FieldDescriptor: the field's name, with its properties
 * (annotations such as the proto tag) by annotation type.
 */
package com.google.firebase.encoders;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }

    public String getName() {
        return name;
    }
}
