/*
 * Stand-in for the shrunk name of firebase-encoders' map-entry descriptors (g = "key",
 * h = "value").
 */
package L2;

import I2.c_2;

import java.util.Collections;

public final class h_2 {
    public static final c_2 g = new c_2("key", Collections.emptyMap());
    public static final c_2 h = new c_2("value", Collections.emptyMap());
}
