/*
 * Stand-in for Kotlin's kotlin.Lazy under another name.
 */
package lazy;

import kotlin.Lazy;

public interface LazyValue extends Lazy<Object> {
}
