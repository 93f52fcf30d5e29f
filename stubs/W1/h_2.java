/*
 * Stand-in for the shrunk name of Play services' location client (A = the listener transports
 * by listener key, g = the features the connected service offers: none without a connection).
 */
package W1;

import com.google.android.gms.common.Feature;

import java.util.HashMap;
import java.util.Map;

public abstract class h_2 extends I1.c_2 {
    public final Map<Object, Object> A = new HashMap<>();

    public Feature[] g() {
        return null;
    }
}
