/*
 * Singleton encoder that refuses every value by throwing what FieldDescriptors.notEncodable builds
 * for it.
 */
package app.payments.support;

import app.camera.FieldDescriptors;
import encoding.ValueEncoder;

public final class DoubleRejectorC implements ValueEncoder {

    public static final DoubleRejectorC INSTANCE = new DoubleRejectorC();

    @Override
    public final void accept(Object object, Object isFt) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs at class initialization, after INSTANCE exists, and registers ProtoMarker
        // descriptors for keys 1 and 2.
        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(1, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(2, DefaultOption.DEFAULT)));
    }
}
