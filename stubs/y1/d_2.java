/*
 * Stand-in for the shrunk name of datatransport's EventStore (implemented by y1.h_2).
 */
package y1;

public interface d_2 {
}
