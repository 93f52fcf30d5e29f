/*
 * Stand-in for the shrunk name of androidx.work.Configuration in WorkManager code that R8 merged
 * into the app's lambda classes.
 */
package T0;

public final class b_2 {
}
