/*
 * Stand-in for the shrunk name of CameraX camera2's Camera2CameraImpl.InternalState.
 */
package q;

public enum r_2 {
    PENDING_OPEN,
    OPENED,
    REOPENING
}
