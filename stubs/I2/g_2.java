/*
 * Stand-in for the shrunk name of firebase-encoders' ValueEncoderContext (c = add a string,
 * d = add a boolean).
 */
package I2;

import java.io.IOException;

public interface g_2 {
    g_2 c(String value) throws IOException;

    g_2 d(boolean value) throws IOException;
}
