/*
 * Stand-in for the shrunk name of a CameraX future that can be cancelled (cancel).
 */
package B;

import com.google.common.util.concurrent.ListenableFuture;

public interface l_2 extends ListenableFuture {
}
