/*
 * Stand-in for the shrunk name of Play services' OnCompleteListener (j = onComplete).
 */
package g2;

public interface c_2 {
    void j(m_2 task);
}
