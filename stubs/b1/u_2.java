/*
 * Stand-in for the shrunk name of one of WorkManager's small DAOs (dependency, tag, name, system
 * id, progress or preference; b = its insert adapter) in code that R8 merged into the app's lambda
 * classes.
 */
package b1;

public final class u_2 {
    public final InsertAdapter b;

    public u_2(InsertAdapter insertAdapter) {
        this.b = insertAdapter;
    }
}
