/*
 * Stand-in for the shrunk name of the block WorkManager's setForegroundAsync runs on its task
 * executor (an R8-merged lambda), in code that R8 merged into the app's classes; only the type is
 * used.
 */
package K3;

public final class T {
}
