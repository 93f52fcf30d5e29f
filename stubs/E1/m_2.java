/*
 * Stand-in for the shrunk name of CameraX's CameraControl.OperationCanceledException.
 */
package E1;

public final class m_2 extends Exception {
    public m_2(String message) {
        super(message);
    }
}
