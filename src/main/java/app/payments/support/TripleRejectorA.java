/*
 * Singleton encoder that rejects every value. accept always throws the exception that
 * FieldDescriptors.notEncodable builds for the object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;
import encoding.ValueEncoder;

public final class TripleRejectorA implements ValueEncoder {

    public static final TripleRejectorA INSTANCE = new TripleRejectorA();

    @Override
    public final void accept(Object object, Object isFt) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Class initialization registers ProtoMarker descriptors for keys 1, 2 and 3, after
        // INSTANCE has been created.
        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(1, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(2, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(3, DefaultOption.DEFAULT)));
    }
}
