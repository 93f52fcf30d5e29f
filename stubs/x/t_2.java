/*
 * Stand-in for the shrunk name of a CameraX GL output configuration handed to the renderer's
 * initialisation.
 */
package x;

public interface t_2 {
}
