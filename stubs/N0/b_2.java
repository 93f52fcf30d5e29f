/*
 * Stand-in for a shrunk library name that StateHolder's kind-17 constructor keeps as its source
 * (type use only).
 */
package N0;

public final class b_2 {
}
