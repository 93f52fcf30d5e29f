/*
 * Stand-in for Kotlin's kotlin.jvm.functions.Function1 under another name (same member invoke).
 */
package functions;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("rawtypes")
public interface Function extends Function1 {
}
