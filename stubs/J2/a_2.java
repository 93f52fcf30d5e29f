/*
 * Stand-in for the shrunk name of firebase-encoders' EncoderConfig (f = registerEncoder for a
 * class).
 */
package J2;

import I2.d_2;

public interface a_2 {
    a_2 f(Class type, d_2 encoder);
}
