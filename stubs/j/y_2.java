/*
 * Stand-in for the shrunk name of appcompat's DrawableUtils (a = whether a drawable can be mutated
 * safely). From API 24 on every drawable can, so the answer is always true.
 */
package j;

import android.graphics.drawable.Drawable;

public final class y_2 {
    public static boolean a(Drawable drawable) {
        return true;
    }
}
