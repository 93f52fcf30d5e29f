/*
 * Singleton encoder that refuses every value. Its accept always throws the exception that
 * FieldDescriptors.notEncodable builds for the object.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import encoding.ValueEncoder;

public final class DoubleRejectorA implements ValueEncoder {

    public static final DoubleRejectorA INSTANCE = new DoubleRejectorA();

    @Override
    public final void accept(Object object, Object isFt) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Runs once when the class is initialized, after INSTANCE exists. It registers Protobuf
        // descriptors for keys 1 and 2.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));

        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(2, Protobuf.IntEncoding.DEFAULT)));
    }
}
