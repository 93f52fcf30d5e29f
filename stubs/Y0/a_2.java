/*
 * Stand-in for the shrunk name of WorkManager's constraint listener (OnConstraintUpdatedCallback)
 * in code that R8 merged into the app's lambda classes; only the type is used.
 */
package Y0;

public interface a_2 {
}
