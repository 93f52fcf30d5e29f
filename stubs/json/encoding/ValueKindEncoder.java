/*
 * Stand-in for firebase-encoders-json's default String (kind 0) and Boolean (kind 1) encoders.
 */
package json.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class ValueKindEncoder implements ValueEncoder {
    private final int kind;

    public ValueKindEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object value, Object context) throws IOException {
        if (kind == 0) ((ValueEncoderContext) context).add((String) value);
        else ((ValueEncoderContext) context).add((Boolean) value);
    }
}
