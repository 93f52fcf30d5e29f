/*
 * Stand-in for the shrunk name of CameraX's FutureCallback (b = onSuccess, m = onFailure).
 */
package B;

public interface c_2 {
    void b(Object result);

    void m(Throwable error);
}
