/*
 * Stand-in for Kotlin's kotlin.collections.EmptyList under another name (INSTANCE).
 */
package lists;

import java.util.List;

public final class EmptyList {
    public static final List INSTANCE = kotlin.collections.EmptyList.INSTANCE;
}
