/*
 * Chooses encoding behaviour by the integer kind fixed at construction. Kind 1 writes a Map.Entry
 * as two fields through the object encoder context, and every other kind, including 0, throws an
 * encoding exception that names the value's class.
 */
package json.encoding;

import I2.b_2;
import I2.d_2;
import I2.e_2;

import L2.h_2;

import java.io.IOException;
import java.util.Map;

public final class EncoderDispatch implements d_2 {
    public final int kind;

    public EncoderDispatch(int encoderKind) {
        this.kind = encoderKind;
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        switch (kind) {
            case 0:
                // EncoderConfig installs kind 0 as the fallback for types with no encoder. A null
                // value would raise a NullPointerException here before the message is built.
                throw new b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1:
                {
                    // Writes a map entry as its key and value fields.
                    Map.Entry entry = (Map.Entry) value;
                    e_2 objectEncoderContext = (e_2) encoderContext;
                    objectEncoderContext.e(h_2.g, entry.getKey());
                    objectEncoderContext.e(h_2.h, entry.getValue());
                    return;
                }
            default:
                throw new b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
