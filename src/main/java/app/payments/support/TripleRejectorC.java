/*
 * Singleton encoder whose encode always throws the exception that FieldDescriptors.notEncodable
 * returns. No value can be encoded through it.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class TripleRejectorC implements ObjectEncoder {

    public static final TripleRejectorC INSTANCE = new TripleRejectorC();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs once during class initialization, after INSTANCE is created. It registers
        // Protobuf descriptors for keys 1, 2 and 3 with IntEncoding.DEFAULT.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(3, Protobuf.IntEncoding.DEFAULT)));
    }
}
