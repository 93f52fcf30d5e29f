/*
 * Singleton encoder whose accept always throws the exception that FieldDescriptors.notEncodable
 * returns. No value can be encoded through it.
 */
package app.payments.support;

import app.camera.FieldDescriptors;
import encoding.ValueEncoder;

public final class TripleRejectorC implements ValueEncoder {

    public static final TripleRejectorC INSTANCE = new TripleRejectorC();

    @Override
    public final void accept(Object object, Object isFt) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs once during class initialization, after INSTANCE is created. It registers
        // ProtoMarker descriptors for keys 1, 2 and 3 with DefaultOption.DEFAULT.
        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(1, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(2, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(3, DefaultOption.DEFAULT)));
    }
}
