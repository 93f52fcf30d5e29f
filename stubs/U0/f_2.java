/*
 * Stand-in for the shrunk name of androidx.work.impl.Scheduler (a = cancel a work spec id) in
 * WorkManager code that R8 merged into the app's lambda classes.
 */
package U0;

public interface f_2 {
    void a(String workSpecId);
}
