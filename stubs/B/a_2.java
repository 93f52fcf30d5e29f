/*
 * Stand-in for the shrunk name of CameraX's AsyncFunction (apply = the next future of a chain).
 */
package B;

import com.google.common.util.concurrent.ListenableFuture;

public interface a_2 {
    ListenableFuture apply(Object input) throws Exception;
}
