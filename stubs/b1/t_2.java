/*
 * Stand-in for the shrunk name of one of WorkManager's small entities (dependency, tag, name,
 * system id, progress or preference) in code that R8 merged into the app's lambda classes; only
 * the type is used.
 */
package b1;

public final class t_2 {
}
