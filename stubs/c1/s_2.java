/*
 * Stand-in for the shrunk name of androidx.work.impl.utils.WorkForegroundUpdater (b = foreground
 * processor, c = work spec DAO) in WorkManager code that R8 merged into the app's lambda classes.
 */
package c1;

public final class s_2 {
    public final Object b;
    public final b1.s_2 c;

    public s_2(Object foregroundProcessor, b1.s_2 workSpecDao) {
        this.b = foregroundProcessor;
        this.c = workSpecDao;
    }
}
