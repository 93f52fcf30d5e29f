/*
 * Stand-in for the shrunk name of firebase-encoders' ObjectEncoder (a = encode a value's fields
 * into an I2.e_2 context).
 */
package I2;

import java.io.IOException;

public interface d_2 {
    void a(Object value, Object context) throws IOException;
}
