/*
 * Stand-in for the shrunk name of datatransport's pseudonymous-id updater type (only its class is
 * used, to check an event's updater class).
 */
package o1;

public interface e_2 {
}
