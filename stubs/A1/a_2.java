/*
 * Stand-in for the shrunk name of datatransport's runtime Clock (i = getTime in milliseconds).
 */
package A1;

public interface a_2 {
    long i();
}
