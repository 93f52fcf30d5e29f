/*
 * Stand-in for the shrunk name of datatransport's SynchronizationGuard.CriticalSection
 * (a = execute).
 */
package z1;

public interface b_2 {
    Object a();
}
