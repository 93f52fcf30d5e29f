/*
 * Stand-in for Kotlin's kotlin.UNINITIALIZED_VALUE under another name: INSTANCE is the real marker.
 */
package lazy;

import kotlin.UNINITIALIZED_VALUE;

public final class Uninitialized {
    public static final Object INSTANCE = UNINITIALIZED_VALUE.INSTANCE;
}
