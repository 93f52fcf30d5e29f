/*
 * Stand-in for the shrunk name of appcompat's DrawableUtils (a = whether a drawable can be mutated
 * safely). From API 24 on every drawable can, so only the wrapped and contained drawables are
 * looked through.
 */
package j;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;

public final class y_2 {
    public static boolean a(Drawable drawable) {
        if (drawable instanceof DrawableContainer) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state instanceof DrawableContainer.DrawableContainerState) {
                for (Drawable child : ((DrawableContainer.DrawableContainerState) state).getChildren()) {
                    if (child != null && !a(child)) {
                        return false;
                    }
                }
            }
            return true;
        }
        if (drawable instanceof DrawableWrapper) {
            Drawable inner = ((DrawableWrapper) drawable).getDrawable();
            return inner == null || a(inner);
        }
        return true;
    }
}
