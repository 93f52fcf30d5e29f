/*
 * Stand-in for an unidentified shrunk Flutter plugin-side receiver of n4.t_2 events (b), which
 * CaptureCallbackAdapter's case 7 calls; only the shape the code uses.
 */
package d4;

public interface d_2 {
    void b(n4.t_2 event);
}
