/*
 * Stand-in for Kotlin's kotlin.collections.builders.ListBuilder under another name; the same
 * thing as x4.c_2.
 */
package builders;

public final class GrowableList extends x4.c_2 {
}
