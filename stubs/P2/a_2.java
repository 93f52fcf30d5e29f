/*
 * Stand-in for the shrunk name of Firebase's inject Provider (get).
 */
package P2;

public interface a_2 {
    Object get();
}
