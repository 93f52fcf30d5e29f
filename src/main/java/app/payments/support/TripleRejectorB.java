/*
 * Singleton encoder whose accept always throws the exception that FieldDescriptors.notEncodable
 * builds for the given object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;
import encoding.ValueEncoder;

public final class TripleRejectorB implements ValueEncoder {

    public static final TripleRejectorB INSTANCE = new TripleRejectorB();

    @Override
    public final void accept(Object object, Object isFt) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Registers ProtoMarker descriptors for keys 1, 2 and 3 once, when the class is
        // initialized and after INSTANCE exists.
        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(1, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(2, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(3, DefaultOption.DEFAULT)));
    }
}
