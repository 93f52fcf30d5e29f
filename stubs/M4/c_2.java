/*
 * Stand-in for the shrunk name of Kotlin's kotlin.reflect.KProperty.
 */
package M4;

import kotlin.reflect.KProperty;

@SuppressWarnings("rawtypes")
public interface c_2 extends KProperty {
}
