/*
 * Stand-in for the shrunk name of firebase-encoders' ValueEncoder (a = write a value as one
 * complete value into an I2.g_2 context).
 */
package I2;

import java.io.IOException;

public interface f_2 {
    void a(Object value, Object context) throws IOException;
}
