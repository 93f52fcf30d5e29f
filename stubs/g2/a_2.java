/*
 * Stand-in for the shrunk name of Play services' Continuation (e = then: the next value from a
 * completed task).
 */
package g2;

public interface a_2 {
    Object e(m_2 task) throws Exception;
}
