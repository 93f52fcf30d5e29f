/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.functions.Function2 (g = invoke); the real
 * invoke hands on to g.
 */
package I4;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object g(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return g(p1, p2);
    }
}
