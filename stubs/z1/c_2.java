/*
 * Stand-in for the shrunk name of datatransport's SynchronizationGuard (implemented by the event
 * store, y1.h_2).
 */
package z1;

public interface c_2 {
}
