/*
 * Stand-in for the reflective Throwable.addSuppressed lookup of Kotlin's JDK7 platform
 * implementations: addSuppressedMethod is that method, or null where there is none.
 */
package reflection;

import java.lang.reflect.Method;

public final class SuppressedAccess {
    public static final Method addSuppressedMethod = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
