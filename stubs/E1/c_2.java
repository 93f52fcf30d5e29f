/*
 * Stand-in for the shrunk name of Play services' cloud-messaging Rpc (b = send a request bundle,
 * giving a task of the reply bundle).
 */
package E1;

import android.os.Bundle;

public interface c_2 {
    g2.m_2 b(Bundle data);
}
