/*
 * Singleton encoder that accepts nothing: encode always throws the exception that
 * FieldDescriptors.notEncodable returns for the object passed in.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class QuadRejector implements ObjectEncoder {

    public static final QuadRejector INSTANCE = new QuadRejector();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs once at class initialization, after INSTANCE is created, and registers four
        // Protobuf descriptors with IntEncoding.DEFAULT for keys 1 through 4.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(3, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(4, Protobuf.IntEncoding.DEFAULT)));
    }
}
