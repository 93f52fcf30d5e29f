/*
 * Stand-in for the shrunk name of androidx.work.impl.StartStopToken (the token of one run of a
 * work spec) in WorkManager code that R8 merged into the app's lambda classes.
 */
package U0;

public final class i_2 {
    public i_2(b1.j_2 id) {
    }
}
