/*
 * Stand-in for the shrunk name of ML Kit's MlKitContext (c = the instance, a = the component of a
 * class). Components are made once each, with their no-argument constructor.
 */
package m3;

import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private final Map<Class<?>, Object> components = new HashMap<>();

    private g_2() {
    }

    public static g_2 c() {
        return INSTANCE;
    }

    public synchronized Object a(Class<?> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("No ML Kit component for " + type.getName(), error);
            }
            components.put(type, component);
        }
        return component;
    }
}
