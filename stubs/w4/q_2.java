/*
 * Stand-in for the shrunk name of Kotlin's kotlin.collections.EmptyList (a = INSTANCE).
 */
package w4;

import java.util.List;

import kotlin.collections.EmptyList;

public final class q_2 {
    public static final List a = EmptyList.INSTANCE;
}
