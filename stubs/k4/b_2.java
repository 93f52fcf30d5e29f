/*
 * Stand-in for an unidentified shrunk Flutter plugin-side class that CaptureCallbackAdapter's
 * case 7 holds and uses as a d4.d_2; only a type here.
 */
package k4;

public abstract class b_2 implements d4.d_2 {
}
