/*
 * Stand-in for the shrunk name of datatransport's ClientHealthMetricsStore (implemented by
 * y1.h_2).
 */
package y1;

public interface c_2 {
}
