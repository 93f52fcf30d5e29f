/*
 * Stand-in for a shrunk library interface that StateHolder implements (it came with one of the
 * library roles R8 merged into StateHolder); the code calls none of its methods.
 */
package app.state;

public interface H_2 {
}
