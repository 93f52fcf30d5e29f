/*
 * Stand-in for the shrunk name of Play services' PackageManagerWrapper (a = the context).
 */
package Q1;

import android.content.Context;

public final class b_2 {
    public final Context a;

    public b_2(Context context) {
        this.a = context;
    }
}
