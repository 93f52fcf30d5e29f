/*
 * Stand-in for the shrunk name of datatransport's ClientMetrics (the store's drop counts).
 */
package u1;

public final class a_2 {
}
