/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.CallableReference
 * (a = NO_RECEIVER).
 */
package J4;

import kotlin.jvm.internal.CallableReference;

public final class b_2 {
    public static final Object a = CallableReference.NO_RECEIVER;
}
