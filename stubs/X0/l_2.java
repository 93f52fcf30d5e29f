/*
 * Stand-in for the shrunk name of the holder of WorkManager's network constraint log tag (static
 * a) in code that R8 merged into the app's classes.
 */
package X0;

public final class l_2 {
    public static final String a = androidx.work.Logger.tagWithPrefix("NetworkRequestConstraintController");
}
