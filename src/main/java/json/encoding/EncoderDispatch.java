/*
 * Chooses encoding behaviour by the integer kind fixed at construction. Kind 1 writes a Map.Entry
 * as two fields through the object encoder context, and every other kind, including 0, throws an
 * encoding exception that names the value's class.
 */
package json.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class EncoderDispatch implements ObjectEncoder {
    public final int kind;

    public EncoderDispatch(int encoderKind) {
        this.kind = encoderKind;
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        switch (kind) {
            case 0:
                // JsonDataEncoderBuilder installs kind 0 as the fallback for types with no encoder. A null
                // value would raise a NullPointerException here before the message is built.
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1:
                {
                    // Writes a map entry as its key and value fields.
                    Map.Entry entry = (Map.Entry) value;
                    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
                    objectEncoderContext.add(ProtobufDataEncoderContext.MAP_KEY_DESC, entry.getKey());
                    objectEncoderContext.add(ProtobufDataEncoderContext.MAP_VALUE_DESC, entry.getValue());
                    return;
                }
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
