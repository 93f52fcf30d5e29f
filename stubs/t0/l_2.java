/*
 * Stand-in for the shrunk name of Room's InvalidationTracker observer wrapper in code that R8
 * merged into the app's lambda classes; only the type is used.
 */
package t0;

public final class l_2 {
}
