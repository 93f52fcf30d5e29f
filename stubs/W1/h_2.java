/*
 * Stand-in for the shrunk name of Play services' location client (A = the listener transports
 * by listener key, getAvailableFeatures = the features the connected service offers: none
 * without a connection).
 */
package W1;

import com.google.android.gms.common.Feature;

import java.util.HashMap;
import java.util.Map;

public abstract class h_2 extends com.google.android.gms.common.internal.BaseGmsClient {
    public final Map<Object, Object> A = new HashMap<>();

    public Feature[] getAvailableFeatures() {
        return null;
    }
}
