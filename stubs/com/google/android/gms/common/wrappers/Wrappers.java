/*
 * Stand-in for the shrunk name of Play services' Wrappers (a = packageManager(context)).
 */
package Q1;

import android.content.Context;

public final class c_2 {
    public static b_2 a(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new b_2(applicationContext != null ? applicationContext : context);
    }
}
