/*
 * Singleton encoder that refuses every value by throwing what FieldDescriptors.notEncodable builds
 * for it.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class DoubleRejectorC implements ObjectEncoder {

    public static final DoubleRejectorC INSTANCE = new DoubleRejectorC();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs at class initialization, after INSTANCE exists, and registers Protobuf
        // descriptors for keys 1 and 2.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));
    }
}
