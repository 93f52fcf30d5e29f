/*
 * Stand-in for the shrunk name of Play services' OnFailureListener (E = onFailure).
 */
package g2;

public interface d_2 {
    void E(Exception exception);
}
