/*
 * Singleton encoder that refuses every value. Its encode always throws the exception that
 * FieldDescriptors.notEncodable builds for the object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class DoubleRejectorA implements ObjectEncoder {

    public static final DoubleRejectorA INSTANCE = new DoubleRejectorA();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs once when the class is initialized, after INSTANCE exists. It registers Protobuf
        // descriptors for keys 1 and 2.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));
    }
}
