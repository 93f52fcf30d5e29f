/*
 * Stand-in for the shrunk name of androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
 * (h = attachCompleter, over the shrunk completer M.i_2).
 */
package M;

public interface j_2 {
    Object h(i_2 completer);
}
