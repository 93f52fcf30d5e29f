/*
 * Stand-in for firebase-encoders-proto's @Protobuf annotation under an app name: a field's proto
 * tag and int encoding.
 */
package app.payments.support;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoMarker {
    int tag();

    DefaultOption intEncoding() default DefaultOption.DEFAULT;
}
