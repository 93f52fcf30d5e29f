/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.functions.Function1 (i = invoke); the real
 * invoke hands on to i.
 */
package I4;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("rawtypes")
public interface l_2 extends Function1 {
    Object i(Object p1);

    @Override
    default Object invoke(Object p1) {
        return i(p1);
    }
}
