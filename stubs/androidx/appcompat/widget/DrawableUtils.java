/*
 * Stand-in for appcompat's DrawableUtils (canSafelyMutateDrawable = whether a drawable can be
 * mutated safely). From API 24 on every drawable can, so the answer is always true.
 */
package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static boolean canSafelyMutateDrawable(Drawable drawable) {
        return true;
    }
}
