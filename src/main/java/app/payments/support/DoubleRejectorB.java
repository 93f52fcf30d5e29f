/*
 * Singleton encoder whose encode always throws the exception that FieldDescriptors.notEncodable
 * returns for the given object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class DoubleRejectorB implements ObjectEncoder {

    public static final DoubleRejectorB INSTANCE = new DoubleRejectorB();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Static initializers run in textual order, so INSTANCE is created before these
        // Protobuf registrations for keys 1 and 2.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));
    }
}
