/*
 * Stand-in for the shrunk name of Play services' RemoteCall (accept = run the call on a connected
 * client, settling the task completion source).
 */
package H1;

public interface k_2 {
    void accept(Object client, Object taskCompletionSource);
}
