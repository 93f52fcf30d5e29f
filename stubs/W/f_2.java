/*
 * Stand-in for the shrunk name of androidx.core's font request result (a = typeface, b = status,
 * 0 for success).
 */
package W;

import android.graphics.Typeface;

public final class f_2 {
    public final Typeface a;
    public final int b;

    public f_2(Typeface typeface, int status) {
        this.a = typeface;
        this.b = status;
    }
}
