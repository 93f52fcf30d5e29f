/*
 * Singleton encoder that accepts nothing: accept always throws the exception that
 * FieldDescriptors.notEncodable returns for the object passed in.
 */
package app.payments.support;

import app.camera.FieldDescriptors;
import encoding.ValueEncoder;

public final class QuadRejector implements ValueEncoder {

    public static final QuadRejector INSTANCE = new QuadRejector();

    @Override
    public final void accept(Object object, Object isFt) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs once at class initialization, after INSTANCE is created, and registers four
        // ProtoMarker descriptors with DefaultOption.DEFAULT for keys 1 through 4.
        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(1, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(2, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(3, DefaultOption.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(ProtoMarker.class, new RegistrationKey(4, DefaultOption.DEFAULT)));
    }
}
