/*
 * Stand-in for the shrunk name of datatransport's pseudonymous-id updater type: an event's updater
 * class is checked against it, and a is handed the token the backend returned.
 */
package o1;

public interface e_2 {
    void a(String token);
}
