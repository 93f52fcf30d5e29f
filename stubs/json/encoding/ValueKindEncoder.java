/*
 * Stand-in for firebase-encoders-json's default String (kind 0) and Boolean (kind 1) encoders.
 */
package json.encoding;

import I2.f_2;
import I2.g_2;

import java.io.IOException;

public final class ValueKindEncoder implements f_2 {
    private final int kind;

    public ValueKindEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object value, Object context) throws IOException {
        if (kind == 0) ((g_2) context).c((String) value);
        else ((g_2) context).d((Boolean) value);
    }
}
