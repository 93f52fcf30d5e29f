/*
 * Stand-in for the shrunk name of firebase-encoders' FieldDescriptor: a = the field's name, with
 * its properties (annotations such as the proto tag) by annotation type.
 */
package I2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {
    public final String a;
    public final Map<Class<?>, Object> properties;

    public c_2(String name, Map<Class<?>, Object> properties) {
        this.a = name;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }
}
