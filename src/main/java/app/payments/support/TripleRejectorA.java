/*
 * Singleton encoder that rejects every value. encode always throws the exception that
 * FieldDescriptors.notEncodable builds for the object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class TripleRejectorA implements ObjectEncoder {

    public static final TripleRejectorA INSTANCE = new TripleRejectorA();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Class initialization registers Protobuf descriptors for keys 1, 2 and 3, after
        // INSTANCE has been created.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(3, Protobuf.IntEncoding.DEFAULT)));
    }
}
