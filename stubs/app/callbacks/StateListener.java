/*
 * Stand-in for Kotlin's kotlin.jvm.functions.Function0 under another name: implementors write
 * execute(), which the real invoke() hands on to.
 */
package app.callbacks;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("rawtypes")
public interface StateListener extends Function0 {
    Object execute();

    @Override
    default Object invoke() {
        return execute();
    }
}
