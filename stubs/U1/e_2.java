/*
 * Stand-in for the shrunk name of Play services' cloud-messaging client (a = the context).
 */
package U1;

import android.content.Context;

public class e_2 {
    public final Context a;

    public e_2(Context context) {
        this.a = context;
    }
}
