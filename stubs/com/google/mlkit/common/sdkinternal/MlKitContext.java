/*
 * Stand-in for ML Kit's MlKitContext (getInstance = the instance, get = the component of a
 * class). Components are made once each, with their no-argument constructor.
 */
package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

public final class MlKitContext {
    private static final MlKitContext INSTANCE = new MlKitContext();

    private final Map<Class<?>, Object> components = new HashMap<>();

    private MlKitContext() {
    }

    public static MlKitContext getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("No ML Kit component for " + type.getName(), error);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
