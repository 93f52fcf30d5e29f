/*
 * Stand-in for the shrunk name of Kotlin's kotlin.enums.EnumEntries.
 */
package C4;

import kotlin.enums.EnumEntries;

public interface a_2<E extends Enum<E>> extends EnumEntries<E> {
}
