/*
 * Stand-in for Kotlin's kotlin.jvm.functions.Function0 under another name. Callers say invoke()
 * and implementors write run(), so the real invoke() hands on to run().
 */
package functions;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("rawtypes")
public interface StateListener extends Function0 {
    Object run();

    @Override
    default Object invoke() {
        return run();
    }
}
