/*
 * Stand-in for the shrunk name of com.google.common.util.concurrent.ListenableFuture, which the
 * listenablefuture artifact on the class path provides under its real name.
 */
package i2;

import com.google.common.util.concurrent.ListenableFuture;

public interface a_2 extends ListenableFuture<Object> {
}
