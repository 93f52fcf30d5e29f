/*
 * Stand-in for firebase-encoders-proto's @Protobuf annotation: a field's proto tag and int
 * encoding (of IntEncoding, only DEFAULT is used).
 */
package com.google.firebase.encoders.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    enum IntEncoding {
        DEFAULT
    }
}
