/*
 * Stand-in for the shrunk name of WorkManager's constraints state (the element sent through a
 * channel) in code that R8 merged into the app's lambda classes; only the type is used.
 */
package X0;

public final class c_2 {
}
