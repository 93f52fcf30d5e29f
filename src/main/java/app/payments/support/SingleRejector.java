/*
 * Singleton encoder that rejects every value by throwing what FieldDescriptors.notEncodable
 * builds.
 */
package app.payments.support;

import app.camera.FieldDescriptors;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class SingleRejector implements ObjectEncoder {

    public static final SingleRejector INSTANCE = new SingleRejector();

    @Override
    public final void encode(Object object, Object context) {
        throw FieldDescriptors.notEncodable(object);
    }

    static {
        // Registers one Protobuf descriptor, key 1, during class initialization, after INSTANCE
        // is created.
        FieldDescriptors.register(FieldDescriptors.describe(Protobuf.class, new AtProtobuf.ProtobufImpl(1, Protobuf.IntEncoding.DEFAULT)));
    }
}
