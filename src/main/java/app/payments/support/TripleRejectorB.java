/*
 * Singleton encoder whose encode always throws the exception that FieldDescriptors.notEncodable
 * builds for the given object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class TripleRejectorB implements ObjectEncoder {

    public static final TripleRejectorB INSTANCE = new TripleRejectorB();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Registers Protobuf descriptors for keys 1, 2 and 3 once, when the class is
        // initialized and after INSTANCE exists.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(3, Protobuf.IntEncoding.DEFAULT)));
    }
}
