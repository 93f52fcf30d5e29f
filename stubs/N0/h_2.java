/*
 * Stand-in for a shrunk library interface StateHolder implements; the code calls none of its
 * methods.
 */
package N0;

public interface h_2 {
}
