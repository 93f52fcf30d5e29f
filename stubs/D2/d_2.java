/*
 * Stand-in for the shrunk name of a Firebase ComponentDiscovery lambda: kind 0 provides a
 * registrar by instantiating the named class (a public no-argument constructor).
 */
package D2;

import com.google.firebase.inject.Provider;

public final class d_2 implements Provider {
    private final int kind;
    private final String className;

    public d_2(int kind, String className) {
        this.kind = kind;
        this.className = className;
    }

    @Override
    public Object get() {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Could not instantiate " + className + " (kind " + kind + ")", failure);
        }
    }
}
