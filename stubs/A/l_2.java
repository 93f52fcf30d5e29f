/*
 * Stand-in for the shrunk name of CameraX's CameraXExecutors (a = directExecutor).
 */
package A;

public final class l_2 {
    public static a_2 a() {
        return a_2.c;
    }
}
