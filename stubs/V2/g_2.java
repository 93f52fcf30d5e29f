/*
 * Stand-in for the shrunk name of firebase-messaging's intent handler (a = finish handling an
 * intent).
 */
package V2;

import android.content.Intent;

public interface g_2 {
    void a(Intent intent);
}
