/*
 * Stand-in for the shrunk name of datatransport's TransportBackend.
 */
package s1;

public interface f_2 {
}
